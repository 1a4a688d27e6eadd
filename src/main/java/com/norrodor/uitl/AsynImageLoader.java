package com.norrodor.uitl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a placeholder at once, then the image at the URL, downloaded and decoded off the main
 * thread. Images are kept in memory by URL. A failed download leaves the placeholder.
 */
public class AsynImageLoader {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void showImageAsyn(final ImageView imageView, final String url, int resId) {
		// A recycled view may be asked for another URL before this one arrives.
		imageView.setTag(url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), cached));
			return;
		}
		imageView.setImageResource(resId);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImage(url);
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
						}
					}
				});
			}
		});
	}

	private static Bitmap loadImage(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			XLog.e("image load error-->", e);
			return null;
		}
	}
}
