// Stand-in for the Weibo SDK (sign-in and share service), which no registry serves; it talks to the Weibo client app by intents.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private final String token;
    private final long expiresTime;
    private final String uid;

    /** expiresTime is in milliseconds since the epoch. */
    public Oauth2AccessToken(String token, long expiresTime, String uid) {
        this.token = token;
        this.expiresTime = expiresTime;
        this.uid = uid;
    }

    /**
     * Reads access_token, expires_in (seconds from now) and uid; null for a null bundle.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        String expiresIn = values.getString("expires_in");
        long expiresTime = TextUtils.isEmpty(expiresIn) ? 0
                : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return new Oauth2AccessToken(values.getString("access_token"), expiresTime, values.getString("uid"));
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getUid() {
        return uid;
    }
}
