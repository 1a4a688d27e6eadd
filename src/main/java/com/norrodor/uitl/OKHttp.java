package com.norrodor.uitl;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

/**
 * One okhttp client for the whole app.
 */
public class OKHttp {

	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * Posts json to url and answers on the client's thread. The context only tags the request.
	 */
	public static void post(Context context, String url, String json, Callback callback) {
		Request request = new Request.Builder().url(url).tag(context)
				.post(RequestBody.create(JSON, json)).build();
		client.newCall(request).enqueue(callback);
	}
}
