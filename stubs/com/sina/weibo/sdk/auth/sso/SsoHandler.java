// Stand-in for the Weibo SDK (sign-in and share service), which no registry serves; it talks to the Weibo client app by intents.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Asks the Weibo client to authorize the app; its result (access_token, expires_in, uid, or an
 * error) comes back through authorizeCallBack.
 */
public class SsoHandler {

    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private final WeiboAuth.AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, WeiboAuth.AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent(WBConstants.ACTION_AUTHORIZE).setPackage(WBConstants.WEIBO_PACKAGE)
                .putExtra("appKey", authInfo.appKey)
                .putExtra("redirectUri", authInfo.redirectUrl)
                .putExtra("scope", authInfo.scope);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
        } catch (ActivityNotFoundException e) {
            listener.onWeiboException(new WeiboException("Weibo client not installed"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("error")) {
            listener.onWeiboException(new WeiboException(data.getStringExtra("error")));
        } else {
            listener.onComplete(data.getExtras());
        }
    }
}
