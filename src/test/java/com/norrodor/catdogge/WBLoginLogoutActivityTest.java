/*
 * Tests of how the login activity handles the authorization result. authorize taps login, checks
 * that the request went to the client's package and feeds back a result built by token. Both
 * helpers are package-level so that ImageScaleActivityTest can log in through them. A valid token
 * is stored, sets isLogin and finishes with a result. An expired token stores nothing, and cancel
 * or error only toast.
 */
package com.norrodor.catdogge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.norrodor.uitl.AccessTokenKeeper;
import com.norrodor.uitl.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class WBLoginLogoutActivityTest extends AppTestCase {

    /** Taps the login button and lets the Weibo client answer the authorization it was asked for. */
    static void authorize(WBLoginLogoutActivity activity, int resultCode, Intent answer) {
        activity.findViewById(R.id.login_button_default).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo", asked.intent.getPackage());
        // receiveResult delivers the answer to the activity's onActivityResult for the same
        // request intent.
        shadowOf(activity).receiveResult(asked.intent, resultCode, answer);
    }

    static Intent token(String expiresIn) {
        // expires_in is in seconds: "3600" gives an expiry 3,600,000 ms from now, and "0" an
        // already expired token.
        return new Intent().putExtra("access_token", "token-1").putExtra("expires_in", expiresIn).putExtra("uid", "42");
    }

    private static WBLoginLogoutActivity login() {
        return Robolectric.buildActivity(WBLoginLogoutActivity.class).setup().get();
    }

    @Test
    public void validTokenIsSavedAndReturnedToCaller() {
        WBLoginLogoutActivity activity = login();
        assertEquals("登录", ((Button) activity.findViewById(R.id.login_button_default)).getText().toString());
        authorize(activity, Activity.RESULT_OK, token("3600"));
        assertEquals("token-1", AccessTokenKeeper.readAccessToken(activity).getToken());
        assertTrue(SharePreferenceUtil.getInstance(activity).getBoolean("isLogin", false));
        // ExpiresTime in the catdogge preferences must equal now plus 3600 seconds, checked within
        // a minute.
        long expires = activity.getSharedPreferences("catdogge", 0).getLong("ExpiresTime", 0);
        assertEquals(System.currentTimeMillis() + 3600_000, expires, 60_000);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("登陆成功", shadowOf(activity).getResultIntent().getStringExtra("FromLogin"));
    }

    @Test
    public void expiredTokenSavesNothing() {
        WBLoginLogoutActivity activity = login();
        authorize(activity, Activity.RESULT_OK, token("0"));
        // An expired token leaves the stored token empty, isLogin unset and the activity open.
        assertEquals("", AccessTokenKeeper.readAccessToken(activity).getToken());
        assertFalse(SharePreferenceUtil.getInstance(activity).getBoolean("isLogin", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelAndErrorToast() {
        WBLoginLogoutActivity activity = login();
        // RESULT_CANCELED with no data toasts the cancel string. An error extra is toasted exactly
        // as received.
        authorize(activity, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.weibosdk_demo_toast_auth_canceled)));
        authorize(activity, Activity.RESULT_OK, new Intent().putExtra("error", "access_denied"));
        assertEquals("access_denied", ShadowToast.getTextOfLatestToast());
    }
}
