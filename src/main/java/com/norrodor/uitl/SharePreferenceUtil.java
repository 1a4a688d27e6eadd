/*
 * Reads and writes boolean and long settings in the private "catdogge" preferences file; each
 * setter commits at once and blocks until the write is done.
 */
package com.norrodor.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one SharedPreferences file.
 */
public class SharePreferenceUtil {

	private final SharedPreferences sp;

	private SharePreferenceUtil(Context context) {
		sp = context.getSharedPreferences("catdogge", Context.MODE_PRIVATE);
	}

	/**
	 * A new wrapper is made on every call; all of them open the same preferences file.
	 */
	public static SharePreferenceUtil getInstance(Context context) {
		return new SharePreferenceUtil(context);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void setLong(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}
}
