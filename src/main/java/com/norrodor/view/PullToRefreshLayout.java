package com.norrodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one list. Pulled down past a threshold while the list is at its top, it calls onRefresh;
 * pulled up at the list's end, onLoadMore. The list stays pulled until refreshFinish.
 */
public class PullToRefreshLayout extends FrameLayout {

    private OnRefreshListener mListener;
    private final int touchSlop;
    private final float threshold;
    private float downY;
    private float pullY;
    private boolean refreshing;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    private View list() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        if (refreshing || ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        float dy = ev.getY() - downY;
        return dy > touchSlop && !list().canScrollVertically(-1)
                || dy < -touchSlop && !list().canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // downY was taken in onInterceptTouchEvent, which sees every ACTION_DOWN.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    // The list follows the finger at half its speed.
                    pullY = (ev.getY() - downY) / 2;
                    list().setTranslationY(pullY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshing) {
                    break;
                }
                if (Math.abs(pullY) < threshold) {
                    refreshFinish(0);
                    break;
                }
                refreshing = true;
                list().setTranslationY(Math.signum(pullY) * threshold);
                if (pullY > 0) {
                    mListener.onRefresh(this);
                } else {
                    mListener.onLoadMore(this);
                }
                break;
        }
        return true;
    }

    /**
     * Ends the refresh or load; refreshResult tells how it went.
     */
    public void refreshFinish(int refreshResult) {
        refreshing = false;
        pullY = 0;
        list().animate().translationY(0);
    }
}
