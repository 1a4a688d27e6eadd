/*
 * A button that runs the Weibo SDK's SSO authorization when tapped, using auth info and a listener
 * set beforehand. An optional outside click listener runs first. A new SsoHandler is then made and
 * kept, so that the host activity's onActivityResult, forwarded here, can complete the flow.
 */
package com.norrodor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * A click starts the Weibo authorization; the activity hands its result back through
 * onActivityResult.
 */
public class LoginButton extends Button implements View.OnClickListener {

    private WeiboAuth.AuthInfo mAuthInfo;
    private WeiboAuthListener mAuthListener;
    private OnClickListener mExternalOnClickListener;
    private SsoHandler mSsoHandler;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button listens to itself; other code hooks in through setExternalOnClickListener,
        // because setOnClickListener would replace this listener.
        setOnClickListener(this);
    }

    public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, WeiboAuthListener authListener) {
        mAuthInfo = authInfo;
        mAuthListener = authListener;
    }

    public void setStyle(int style) {
        setText("登录");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xffe6162d);
    }

    public void setExternalOnClickListener(OnClickListener listener) {
        mExternalOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mExternalOnClickListener != null) {
            mExternalOnClickListener.onClick(v);
        }
        // The cast requires the button's context to be an Activity.
        mSsoHandler = new SsoHandler((Activity) getContext(), mAuthInfo);
        mSsoHandler.authorize(mAuthListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until the first click, so results that arrive before any login attempt are ignored.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
