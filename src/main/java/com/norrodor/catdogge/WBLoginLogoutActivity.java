/*
 * Signs the user in to Weibo through a LoginButton and hands the result back to the calling
 * activity. The button's external click listener records which button was pressed, and
 * onActivityResult forwards results to that button. When the token is valid, AuthListener stores
 * it with AccessTokenKeeper, writes login values to shared preferences, sets RESULT_OK and
 * finishes. LogOutRequestListener parses a JSON reply and clears the stored token when its result
 * field is true.
 */
package com.norrodor.catdogge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norrodor.listener.RequestListener;
import com.norrodor.uitl.AccessTokenKeeper;
import com.norrodor.uitl.SharePreferenceUtil;
import com.norrodor.uitl.ToastUtil;
import com.norrodor.view.LoginButton;
import com.norrodor.view.swipeback.SwipeBackActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class WBLoginLogoutActivity extends SwipeBackActivity{

    /**
     * Both listeners are created with the activity. mLoginListener is handed to the login button
     * in onCreate.
     */
    private AuthListener mLoginListener = new AuthListener();
    private LogOutRequestListener mLogoutListener = new LogOutRequestListener();


    private LoginButton mLoginBtnDefault;
    private Button mCurrentClickedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_logout);
        // The auth info carries the app key, the redirect URL and a comma-separated scope list.
        // Login outcomes arrive through mLoginListener.
        WeiboAuth.AuthInfo authInfo = new WeiboAuth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,statuses_to_me_read,follow_app_official_microblog");
        mLoginBtnDefault = (LoginButton)findViewById(R.id.login_button_default);
        mLoginBtnDefault.setWeiboAuthInfo(authInfo, mLoginListener);
        mLoginBtnDefault.setStyle(1);
        // Registered so that a click records the button before the login flow starts, which
        // onActivityResult relies on.
        mLoginBtnDefault.setExternalOnClickListener(mButtonClickListener);
    }

    private View.OnClickListener mButtonClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Only Button views are recorded; any other view leaves the previous value in place.
            if (v instanceof Button) {
                mCurrentClickedButton = (Button) v;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before any button click are not forwarded anywhere.
        if (mCurrentClickedButton != null) {
            if (mCurrentClickedButton instanceof LoginButton) {
                ((LoginButton) mCurrentClickedButton).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    // 退出 的回调
    private class LogOutRequestListener implements RequestListener {

        @Override
        public void onComplete(String response) {
            // An empty or null reply does nothing. A malformed body or a missing result key throws
            // JSONException, which is only printed.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String value = obj.getString("result");

                    // The match ignores case, so "TRUE" also clears the token. Any other value
                    // leaves the token stored and shows no message.
                    if ("true".equalsIgnoreCase(value)) {
                        AccessTokenKeeper.clear(WBLoginLogoutActivity.this);
                        ToastUtil.show(WBLoginLogoutActivity.this, WBLoginLogoutActivity.this.getString(R.string.weibosdk_demo_logout_success));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Binary replies are ignored.
         */
        @Override
        public void onComplete4binary(ByteArrayOutputStream responseOS) {
        }

        @Override
        public void onIOException(IOException e) {
            // IO failures here and WeiboExceptions in onError both show this same error dialog.
            new SweetAlertDialog(WBLoginLogoutActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("温馨提示")
                    .setContentText("登录失败")
                    .setConfirmText("OK")
                    .show();
        }

        @Override
        public void onError(WeiboException e) {
            new SweetAlertDialog(WBLoginLogoutActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("温馨提示")
                    .setContentText("登录失败")
                    .setConfirmText("OK")
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            // A null or invalid token leaves the activity open with no feedback.
            if (accessToken != null && accessToken.isSessionValid()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                sdf.format(new Date(accessToken.getExpiresTime()));

                getString(R.string.weibosdk_demo_toast_auth_success);
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), accessToken);
                //写进sp
                SharePreferenceUtil. getInstance(getApplicationContext()).setBoolean("isLogin",true);
                // The expiry saved here is the same long the token reports, which is the value
                // also passed to Date above.
                SharePreferenceUtil. getInstance(getApplicationContext()).setLong("ExpiresTime",accessToken.getExpiresTime());
                //设置activity跳转
                Intent intent = new Intent(WBLoginLogoutActivity.this, ImageScaleActivity.class);
                // The intent only goes to setResult, so ImageScaleActivity is not started. The
                // caller receives the FromLogin extra in its own onActivityResult.
                intent.putExtra("FromLogin", "登陆成功");
                //resultCode这里为RESULT_OK，
                //intent里面包含你要传递给上一个activity的内容
                setResult(Activity.RESULT_OK, intent);
                // setResult must come before finish, or the caller would not get RESULT_OK.
                finish();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Shows the SDK exception's message. Nothing is stored, and the screen stays open.
            Toast.makeText(WBLoginLogoutActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            // Cancelling also keeps the screen open and stores nothing.
            Toast.makeText(WBLoginLogoutActivity.this, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT).show();
        }
    }

}
