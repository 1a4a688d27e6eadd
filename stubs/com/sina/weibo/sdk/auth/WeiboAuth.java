// Stand-in for the Weibo SDK (sign-in and share service), which no registry serves; it talks to the Weibo client app by intents.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    public static class AuthInfo {
        public final String appKey;
        public final String redirectUrl;
        public final String scope;

        public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
            this.appKey = appKey;
            this.redirectUrl = redirectUrl;
            this.scope = scope;
        }
    }
}
