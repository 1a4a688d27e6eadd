// Stand-in for the Weibo SDK (sign-in and share service), which no registry serves; it talks to the Weibo client app by intents.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return getWeiboAppSupportAPI() > 0;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                try {
                    return context.getPackageManager().getPackageInfo(WBConstants.WEIBO_PACKAGE, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return -1;
                }
            }

            @Override
            public boolean sendRequest(BaseRequest request) {
                if (!isWeiboAppSupportAPI()) {
                    return false;
                }
                Bundle bundle = new Bundle();
                request.toBundle(bundle);
                context.startActivity(new Intent(WBConstants.ACTION_SHARE)
                        .setPackage(WBConstants.WEIBO_PACKAGE).putExtras(bundle));
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(WBConstants.EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(WBConstants.EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
                response.errMsg = intent.getStringExtra(WBConstants.EXTRA_ERR_MSG);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
