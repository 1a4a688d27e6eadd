package com.norrodor.catdogge.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper and passes each message to its callback.
 */
public class FragmentListHandler extends Handler {

    private final HandlerCallback callback;

    public interface HandlerCallback {
        void callBack(Message msg);
    }

    public FragmentListHandler(HandlerCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.callBack(msg);
    }
}
