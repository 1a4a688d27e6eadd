/*
 * Takes the activity's content out of the window's decor view and holds it as its only child, so a
 * ViewDragHelper can drag it to the right. A drag can begin only at the left edge. On release the
 * content settles either fully off-screen or back at 0, driven frame by frame by mSettle. Reaching
 * the full width finishes the activity with no exit animation.
 */
package com.norrodor.view.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content. A drag from the left edge past a third of the width slides the
 * content out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    /**
     * Steps the settle one frame and reposts itself while continueSettling reports more to do.
     */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Touching the child never captures it; only onEdgeDragStarted does.
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                mDragHelper.captureChildView(mContentView, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between its rest position and one full width to the right.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // The choice depends on position, not speed. In a 900-pixel-wide layout, a release
                // at left 301 slides out to 900, and a release at 300 slides back to 0.
                mDragHelper.settleCapturedViewAt(child.getLeft() > getWidth() / 3 ? getWidth() : 0, 0);
                ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettle);
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                // More than one position update can land at the full width; isFinishing keeps
                // finish from running twice.
                if (left >= getWidth() && !mActivity.isFinishing()) {
                    mActivity.finish();
                    // Drops the exit animation, since the content has already slid out of view.
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        });
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Moves the window's content into this layout.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContentView = decor.getChildAt(0);
        // Removed before being added, because a view can have only one parent.
        decor.removeView(mContentView);
        addView(mContentView);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void scrollToFinishActivity() {
        // Needs attachToActivity to have run; the slide ends at full width, where
        // onViewPositionChanged finishes the activity.
        mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
        ViewCompat.postOnAnimation(this, mSettle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnable && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

}
