/*
 * Creates a SwipeBackLayout in onCreate, then moves the activity's content into it in
 * onPostCreate; the other methods pass enable and finish requests on to the layout.
 */
package com.norrodor.view.swipeback;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity that finishes when its content is dragged from the left edge.
 */
public class SwipeBackActivity extends Activity implements SwipeBackActivityBase {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done in onPostCreate, after the subclass's onCreate, so the content it set up is already
        // in the window.
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
