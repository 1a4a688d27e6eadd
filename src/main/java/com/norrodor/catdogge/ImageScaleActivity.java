/*
 * Shows one image in a zoomable view and lets the user set it as the wallpaper or share it to
 * Weibo, signing in through a separate activity first if needed. The image source comes from the
 * launching intent's "filePath" extra, with a fixed fallback address. A one-shot timer and the
 * login result both post to a main-thread handler, and every message it receives reloads the
 * banner ad and sometimes shows an interstitial popup. A WBLOGIN message then also sends the
 * share. Splash-ad callbacks relaunch this activity and finish the current instance.
 */
package com.norrodor.catdogge;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norrodor.uitl.AccessTokenKeeper;
import com.norrodor.uitl.AsynImageLoader;
import com.norrodor.uitl.SharePreferenceUtil;
import com.norrodor.uitl.XLog;
import com.norrodor.view.TouchImageView;
import com.norrodor.view.swipeback.SwipeBackActivity;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ImageScaleActivity extends SwipeBackActivity implements
		IWeiboHandler.Response, SplashADListener {
	protected static final String LOG_TAG = ImageScaleActivity.class.getName();
	private TouchImageView touchimage;
	private ImageView shareToWeibo;
	private String filepath;
	private String gifPath;
	private Bitmap gifbitmap;

	private IWeiboShareAPI mWeiboShareAPI = null;
	private Oauth2AccessToken mAccessToken;
	/**
	 * Serves both as the request code for the login activity and as the handler message code that
	 * triggers sharing after login.
	 */
	private static final int WBLOGIN = 1;
	private RelativeLayout container;

	private View iv_desktop;
	private ViewGroup ad_banner;
	private SplashAD splashAD;
	TimerTask task;

	/**
	 * Only the Runnable below reads this flag, and it only ever clears it.
	 */
	private boolean mIsWaitDoubleClick = false;

	// 等待第二次点击，超时则按单击处理
	Runnable mTimerForSecondClick = new Runnable() {

		@Override
		public void run() {
			// When a second click is still awaited, the calling thread blocks for 1200 ms and then
			// clears the flag. Otherwise it only logs.
			if (mIsWaitDoubleClick) {
				Log.d(LOG_TAG, "The mTimerForSecondClick has executed,so as a singleClick");
				try {
					Thread.sleep(1200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mIsWaitDoubleClick = false;
			} else {
				Log.d(LOG_TAG,
						"The mTimerForSecondClick has executed, the doubleclick has executed ,so do thing");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller passes either a path or an address. Both go to the async loader unchanged.
		filepath = getIntent().getStringExtra("filePath");
		// 如果路径为空
		if (filepath == null) {
			filepath = "http://h.hiphotos.baidu.com/image/pic/item/4bed2e738bd4b31c4859e0ba85d6277f9e2ff84e.jpg";
		}
		setContentView(R.layout.imageview);
		touchimage = (TouchImageView) findViewById(R.id.img);
		shareToWeibo = (ImageView) findViewById(R.id.iv_weibo);
		iv_desktop = findViewById(R.id.iv_desktop);
		ad_banner = (ViewGroup) findViewById(R.id.ad_banner);
		container = (RelativeLayout) findViewById(R.id.container);

		// The placeholder drawable shows until the async load completes.
		new AsynImageLoader().showImageAsyn(touchimage, filepath,
				R.drawable.test);
		shareToWeibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSingleClick();
			}
		});

		iv_desktop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setToDesktop();
			}
		});
		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// Reads the token that was saved earlier. It is kept in a field, and the sharing methods
		// below do not read it.
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		// 通过这个来判断是从微博过来的还是自己APP内部过来的
		if (savedInstanceState != null) {
			// Weibo's share response is handled here only on a recreated instance; a response
			// delivered to a running instance arrives through onNewIntent.
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		// Runs on the Timer's own thread, so it only posts message 0 and leaves the banner work to
		// the main-thread handler.
		task = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		timer = new Timer();
		// Fires once, 5000 ms after creation, not repeatedly.
		timer.schedule(task, 5000);
		// Must come before loadAD, because bv is null until initBanner assigns it.
		initBanner();
		bv.loadAD();

	}

	/**
	 * Sizes the wallpaper to the screen's current pixel width and height, then applies the bitmap
	 * being displayed. A 1080x1920 screen, for example, asks for 1080x1920.
	 */
	private void setToDesktop() {
		try {
			WallpaperManager wallpaperManager = WallpaperManager
					.getInstance(this);
			//然后设置高度和宽度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int desiredMinimumWidth = dm.widthPixels;
			int desiredMinimumHeight = dm.heightPixels;
			XLog.d("ss", desiredMinimumWidth+"");
			XLog.d("ss", desiredMinimumHeight+"");
			
			//注意！这里的宽度是高度是根据用户机型决定的，因此最好动态获取
			wallpaperManager.suggestDesiredDimensions(desiredMinimumWidth,desiredMinimumHeight);
			//最后加载图片
			BitmapDrawable bitmapDrawable = (BitmapDrawable) touchimage.getDrawable();
			// Casts the view's drawable, so the image must already be shown as a bitmap drawable.
			wallpaperManager.setBitmap(bitmapDrawable.getBitmap());
			Toast.makeText(this, "设置手机桌面背景成功！！", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			// Only an IOException from the wallpaper calls reaches this failure toast.
			Toast.makeText(this, "设置手机桌面背景失败！！", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * Builds one banner, sets its refresh to 30, logs load results, and attaches it to the
	 * ad_banner container.
	 */
	private void initBanner() {

		bv = new BannerView(this, ADSize.BANNER,
				"YOUR_GDT_APP_ID", "YOUR_BANNER_POS_ID");
		// 设置广告轮播时
		bv.setRefresh(30);
		bv.setADListener(new AbstractBannerADListener() {

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
			}

			@Override
			public void onADReceiv() {
				Log.i("AD_DEMO", "ONBannerReceive");
			}
		});
		ad_banner.addView(bv);
	}

	/**
	 * Runs on the main thread for every handler message. It recreates the banner if needed and
	 * reloads it.
	 */
	private void doRefreshBanner() {
		if (null == bv) {
			initBanner();
		}
		
		// Gives each refresh a one-in-two chance of also requesting a popup interstitial.
		if (new Random().nextBoolean()) {
			showAsPopup();
		}
		bv.loadAD();
	}

	BannerView bv;

	@Override
	protected void onDestroy() {
		// The timer is created in onCreate, so it exists here. Cancelling it stops the pending 5 s
		// task from posting to a finished activity.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sharing resumes only when the login activity returns RESULT_OK for this request code.
		// Any other result leaves things unchanged.
		if (requestCode == WBLOGIN && resultCode == RESULT_OK) {
			handler.sendEmptyMessage(WBLOGIN);
		}
	}

	/** 未登录则跳转登录，否则分享图片到微博 */
	private void onSingleClick() {

		// Login state is read from stored preferences, defaulting to false.
		boolean isLogin = SharePreferenceUtil.getInstance(
				getApplicationContext()).getBoolean("isLogin", false);
		if (!isLogin) {
			// 跳转登录
			startActivityForResult(
					new Intent(this, WBLoginLogoutActivity.class), WBLOGIN);
		} else {
			// 分享图片
			// 创建微博 API 接口实例
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

			// 注册到微博
			if (mWeiboShareAPI.registerApp()) {
				// If registerApp fails, nothing is shown. If the installed client lacks the needed
				// API, a short toast is shown instead.
				if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
					sendShare();
				} else {
					Toast.makeText(this, "不支持", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Created on the main thread while the activity is constructed, so messages from the timer
	 * thread are handled on the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs before the switch, so both the 5 s timer message (0) and the login message
			// refresh ads.
			doRefreshBanner();

			switch (msg.what) {
			// After the banner refresh, this sends the share. The fall-through reaches only the
			// empty default.
			case WBLOGIN:
				sendShare();
			default:
				break;
			}
		}

	};
	Timer timer;

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。 当{@link IWeiboShareAPI#getWeiboAppSupportAPI()}
	 * >= 10351 时，支持同时分享多条消息， 同时可以分享文本、图片以及其它媒体资
	 */
	private void sendMultiMessage() {
		// 1. 初始化微博的分享消息
		// 用户可以分享文本、图片、网页、音乐、视频中的一种
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// Carries only an image and no text, taken from the bitmap currently displayed.
		weiboMessage.imageObject = getImageObj();

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		mWeiboShareAPI.sendRequest(request);
	}

	/**
	 * 分享，根据微博客户端支持的 API 版本选择多条或单条消息
	 */
	private void sendShare() {
		// A client reporting API level 10351 or higher gets the multi-message form. Level 10350,
		// for example, falls back to the single message.
		if (mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351) {
			sendMultiMessage();
		} else {
			sendSingleMessage();
		}
	}

	/**
	 * Starts a background download of gifUrl. The result goes to onPostExecute, which does nothing
	 * with it.
	 */
	private void getGif() {
		RetrieveBitmapTask task = new RetrieveBitmapTask();
		task.execute(gifUrl);
	}

	String gifUrl = "http://cdn.example/exo_1444986876550.gif";

	/**
	 * Saves the downloaded bytes as temp/exo.gif under external storage. It returns that file's
	 * canonical path, or null after any failure.
	 */
	class RetrieveBitmapTask extends AsyncTask<String, Void, String> {
		private Exception exception;

		@Override
		protected String doInBackground(String... urls) {
			String url = null;
			try {
				// Creates the temp directory if it is missing. The mkdirs result is not checked,
				// so a failure shows up later when the file is opened.
				File sdCardDir = Environment.getExternalStorageDirectory();
				File dir = new File(sdCardDir.getCanonicalPath()
						+ File.separator + "temp");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				URL url1 = new URL(urls[0]);
				HttpURLConnection conn = (HttpURLConnection) url1
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				byte[] bytes = getByte(is);
				String saveName = "exo.gif";
				File file = new File(dir, saveName);
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				fileOutputStream.write(bytes);
				fileOutputStream.close();
				is.close();
				// Built only after the write succeeds, so a non-null result means the file was
				// fully written.
				url = dir.getCanonicalPath() + File.separator + saveName;
			} catch (Exception e) {
				// Keeps the failure for later inspection. The task result is null in this case.
				this.exception = e;
				return null;
			}

			return url;
		}

		/**
		 * Reads the stream in 1024-byte chunks until read returns -1, then closes both streams. An
		 * empty body yields an empty array.
		 */
		private byte[] getByte(InputStream inputStream) throws Exception {
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			while (true) {
				int len = inputStream.read(buffer);
				if (len == -1) {
					break;
				}
				byteArrayOutputStream.write(buffer, 0, len);
			}
			byteArrayOutputStream.close();
			inputStream.close();
			return byteArrayOutputStream.toByteArray();
		}

		/**
		 * Does nothing with the result, so neither the path nor the stored exception reaches the
		 * UI.
		 */
		@Override
		protected void onPostExecute(String url) {
		}
	}

	/**
	 * 以单条消息的形式分享当前图片到微博
	 */
	 private void sendSingleMessage() {

	 // 初始化从第三方到微博的消息请求
	 WeiboMessage weiboMessage = new WeiboMessage();
	 // The single-message form holds one media object, so only the image is sent.
	 weiboMessage.mediaObject = getImageObj();
	 SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
	 request.transaction = String.valueOf(System.currentTimeMillis());
	 request.message = weiboMessage;

	 // 发送请求消息到微博，唤起微博分享界面
	 mWeiboShareAPI.sendRequest(request);
	 }

	/**
	 * 处理微博分享的回应消息，数据可能是取消、失败、成功
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Any error code other than these three produces no toast.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Toast.makeText(this,
					"分享失败" + "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * 创建网页消息对象。 用户可以在此方法中尝试下载网络图片,并进行缩放等操作。 一种较好的方式是， 在外部下载并创建好消息对象的情况下，直接返回。
	 * 
	 * @return 多媒体消息对象。
	 */
	private WebpageObject getWebpageObj() {
		// Uses a fresh GUID as the identity and the share icon's bitmap as the thumbnail. The page
		// link points at gifUrl.
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "分享图片";
		mediaObject.description = "分享图片";
		// 设置缩略图
		BitmapDrawable bitmapDrawable = (BitmapDrawable) shareToWeibo
				.getDrawable();
		mediaObject.setThumbImage(bitmapDrawable.getBitmap());
		mediaObject.actionUrl = gifUrl;
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	// 图片对象
	private ImageObject getImageObj() {
		// Requires the displayed drawable to be a bitmap drawable. Both send methods call this at
		// send time, so they share whatever image is on screen then.
		ImageObject imageObject = new ImageObject();
		// 将图片设置给imageObject，作为参数传入SendMultiMessageToWeiboRequest
		BitmapDrawable bitmapDrawable = (BitmapDrawable) touchimage
				.getDrawable();
		imageObject.setImageObject(bitmapDrawable.getBitmap());
		return imageObject;
	}

	/**
	 * Closes the viewer.
	 */
	public void onDoubleClick() {
		finish();
	}

	@Override
	public void onADPresent() {
		Log.i("AD_DEMO", "SplashADPresent");
	}

	@Override
	public void onADDismissed() {
		Log.i("AD_DEMO", "SplashADDismissed");
		// Both splash outcomes, dismissed and no ad, go through next().
		next();
	}

	/**
	 * Launches a new instance without the "filePath" extra, so that instance shows the fallback
	 * image. This instance then finishes.
	 */
	private void next() {
		startActivity(new Intent(this, ImageScaleActivity.class));
		finish();
	}

	@Override
	public void onNoAD(int errorCode) {
		Log.i("AD_DEMO", "LoadSplashADFail,ecode=" + errorCode);
		next();
	}

	InterstitialAD iad;

	/**
	 * Creates the interstitial only once and reuses it for every later call.
	 */
	private InterstitialAD getIAD() {
		if (iad == null) {
			iad = new InterstitialAD(this, "YOUR_GDT_APP_ID",
					"YOUR_INTERSTITIAL_POS_ID");
		}
		return iad;
	}

	private void showAD() {
		// Replaces any earlier listener on the shared interstitial. On receipt, this listener
		// shows it full-screen.
		getIAD().setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);

			}

			@Override
			public void onADReceive() {
				iad.show();
			}
		});
		iad.loadAD();
	}

	private void showAsPopup() {
		// Same as showAD, except that on receipt the ad opens as a popup window.
		getIAD().setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);

			}

			@Override
			public void onADReceive() {
				iad.showAsPopupWindow();
			}
		});
		iad.loadAD();
	}

	private void closeAsPopup() {
		// Uses the iad field directly, so the interstitial must already have been created through
		// getIAD.
		iad.closePopupWindow();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause to the Umeng analytics agent, so it can track time spent on
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
