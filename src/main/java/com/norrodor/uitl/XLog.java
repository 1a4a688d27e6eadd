/*
 * Forwards debug and error lines to android.util.Log.
 */
package com.norrodor.uitl;

import android.util.Log;

import com.norrodor.catdogge.App;

/**
 * Logs only while App.debug is on.
 */
public class XLog {

	public static void d(String tag, String msg) {
		if (App.debug) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, Throwable e) {
		if (App.debug) {
			// String.valueOf turns a null message into the text "null" for Log.e.
			Log.e(tag, String.valueOf(e.getMessage()), e);
		}
	}
}
