/*
 * Robolectric tests of the full-screen image viewer, built directly with a filePath extra instead
 * of through the app's screens. They cover loading the image, one-finger panning and two-finger
 * zoom on its image matrix, and the wallpaper button against a replacement WallpaperManager
 * shadow. They also cover the share button, whose path depends on login state and on the installed
 * client's version code, and the client's answers arriving through a new intent or on recreation.
 * Swipe-back finishing and the ad banner are tested too. ShadowWallpapers keeps its state in
 * static fields, which a test must set before clicking.
 */
package com.norrodor.catdogge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrodor.uitl.SharePreferenceUtil;
import com.qq.e.ads.banner.BannerView;
import com.sina.weibo.sdk.constant.WBConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ImageScaleActivityTest extends AppTestCase {

    /**
     * setup takes the activity through create, start, resume and visible, so the returned
     * controller holds an activity that is already showing. A null filePath puts a null extra in
     * the intent.
     */
    private static ActivityController<ImageScaleActivity> viewer(String filePath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageScaleActivity.class);
        return Robolectric.buildActivity(ImageScaleActivity.class, intent.putExtra("filePath", filePath)).setup();
    }

    private static Bitmap shown(ImageScaleActivity activity) {
        // The cast throws if the ImageView holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img)).getDrawable()).getBitmap();
    }

    private static void installWeibo(int apiLevel) {
        // Registers a package under the client's package name, and its versionCode serves as the
        // client's API level.
        PackageInfo info = new PackageInfo();
        info.packageName = WBConstants.WEIBO_PACKAGE;
        info.versionCode = apiLevel;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String sharedType(ImageScaleActivity activity) {
        activity.findViewById(R.id.iv_weibo).performClick();
        return shadowOf(activity).getNextStartedActivity().getStringExtra(WBConstants.EXTRA_MESSAGE_TYPE);
    }

    /**
     * Builds one event from x,y pairs, where n pairs give n pointers with ids 0 to n-1. For
     * example, touch(t, ACTION_MOVE, 55, 200, 265, 200) gives two pointers 210 pixels apart.
     */
    private static MotionEvent touch(long down, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The gesture's start time is down and the event time is now. The other arguments are zero
        // meta and button state, precision 1, and no device, edge flags, source or flags.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void viewerShowsImageAndZoomsAndPans() throws Exception {
        ImageScaleActivity activity = viewer("http://image.baidu.com/files/pet3.png").get();
        // Waits until the downloaded bitmap, 120 pixels wide, has replaced what was shown first.
        waitFor(() -> shown(activity).getWidth() == 120);
        ImageView image = (ImageView) activity.findViewById(R.id.img);
        float[] before = new float[9];
        float[] after = new float[9];
        image.getImageMatrix().getValues(before);
        // A one-finger drag of (30, 40) must move the matrix's x translation by 30, within half a
        // pixel.
        drag(image, 100, 100, 30, 40);
        image.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.5f);
        // Pinch: the fingers start at x 60 and 260, 200 apart. Ten moves push each finger 5 pixels
        // further out, ending 300 apart, and the scale must then be more than 1.2 times the scale
        // before.
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 60, 200));
        // ACTION_POINTER_DOWN for the second finger carries pointer index 1, shifted into the
        // action's index bits.
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 60, 200, 260, 200));
        for (int i = 1; i <= 10; i++) {
            image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 60 - 5 * i, 200, 260 + 5 * i, 200));
        }
        image.getImageMatrix().getValues(before);
        assertTrue(before[Matrix.MSCALE_X] > after[Matrix.MSCALE_X] * 1.2f);
    }

    @Test
    public void failedImageLeavesPlaceholder() throws Exception {
        // A 404 with an empty body. The test waits for the request, then gives the failure time to
        // be handled. A last waitFor with an always-true condition runs before the check that the
        // 64-pixel image shown at first is still there.
        answer(404, new byte[0]);
        ImageScaleActivity activity = viewer("http://image.baidu.com/files/gone.png").get();
        waitFor(() -> !requested.isEmpty());
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(64, shown(activity).getWidth());
    }

    @Test
    public void missingFilePathLoadsDefaultImage() throws Exception {
        // With no filePath the viewer's first request is a fixed default URL. The bytes served for
        // it are read from pet1.png on disk.
        answer(200, Files.readAllBytes(Paths.get("stubs/imageservice/images/pet1.png")));
        ImageScaleActivity activity = viewer(null).get();
        waitFor(() -> shown(activity).getWidth() == 120);
        assertEquals("http://h.hiphotos.baidu.com/image/pic/item/4bed2e738bd4b31c4859e0ba85d6277f9e2ff84e.jpg", requested.get(0));
    }

    /** Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpapers {
        /**
         * The bitmap last passed to setBitmap. It is static so that the test can read what the
         * activity handed to WallpaperManager.
         */
        static Bitmap wallpaper;
        /**
         * When true, setBitmap throws IOException, which drives the viewer's failure toast.
         */
        static boolean refuse;

        /**
         * Does nothing, so the viewer's sizing call has no effect in these tests.
         */
        @Implementation
        protected void suggestDesiredDimensions(int width, int height) {
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) throws IOException {
            if (refuse) {
                throw new IOException("wallpaper refused");
            }
            wallpaper = bitmap;
        }
    }

    @Test
    @Config(shadows = ShadowWallpapers.class)
    public void wallpaperIsSetFromShownImageOrFailureToasts() {
        ImageScaleActivity activity = viewer("http://image.baidu.com/files/pet2.png").get();
        // The shadow's static fields outlive a single test, so refuse is set explicitly before
        // each click.
        ShadowWallpapers.refuse = false;
        activity.findViewById(R.id.iv_desktop).performClick();
        assertTrue(ShadowToast.showedToast("设置手机桌面背景成功！！"));
        // The same bitmap object that is shown must be the one handed to setBitmap.
        assertSame(shown(activity), ShadowWallpapers.wallpaper);
        ShadowWallpapers.refuse = true;
        activity.findViewById(R.id.iv_desktop).performClick();
        assertTrue(ShadowToast.showedToast("设置手机桌面背景失败！！"));
    }

    @Test
    public void shareSendsMultiOrSingleMessageByClientLevel() {
        // Marks the user as logged in before the viewer is created. With no client installed, the
        // first tap only toasts.
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setBoolean("isLogin", true);
        ImageScaleActivity activity = viewer("http://image.baidu.com/files/pet2.png").get();
        activity.findViewById(R.id.iv_weibo).performClick();
        assertTrue(ShadowToast.showedToast("不支持"));
        // Version code 10351 gives a multi message and 10350 a single one, so the boundary lies
        // between them.
        installWeibo(10351);
        assertEquals("multi", sharedType(activity));
        installWeibo(10350);
        assertEquals("single", sharedType(activity));
    }

    @Test
    public void loginFromShareButtonThenShares() throws Exception {
        // isLogin is not set here, so tapping share starts the login activity for a result instead
        // of sharing.
        installWeibo(10351);
        ImageScaleActivity activity = viewer("http://image.baidu.com/files/pet2.png").get();
        activity.findViewById(R.id.iv_weibo).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // The login activity is built from the very intent the viewer started. It is authorized
        // with a one-hour token, and its result is fed back to the viewer, which then shares a
        // multi message without another tap.
        WBLoginLogoutActivity loginActivity = Robolectric.buildActivity(WBLoginLogoutActivity.class, login.intent).setup().get();
        WBLoginLogoutActivityTest.authorize(loginActivity, Activity.RESULT_OK, WBLoginLogoutActivityTest.token("3600"));
        shadowOf(activity).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(), shadowOf(loginActivity).getResultIntent());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("multi", shadowOf(activity).getNextStartedActivity().getStringExtra(WBConstants.EXTRA_MESSAGE_TYPE));
    }

    @Test
    public void clientAnswerToastsItsResult() {
        ActivityController<ImageScaleActivity> controller = viewer("http://image.baidu.com/files/pet2.png");
        // Each newIntent hands the viewer a client answer. The toast text depends on errCode, and
        // on failure errMsg is appended after "Error Message: ".
        controller.newIntent(new Intent().putExtra("errCode", WBConstants.ErrorCode.ERR_OK));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        controller.newIntent(new Intent().putExtra("errCode", WBConstants.ErrorCode.ERR_CANCEL));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        controller.newIntent(new Intent().putExtra("errCode", WBConstants.ErrorCode.ERR_FAIL).putExtra("errMsg", "busy"));
        assertEquals("分享失败Error Message: busy", ShadowToast.getTextOfLatestToast());
        // An activity started with errCode 0 in its intent toasts success again when it is
        // recreated. The toast is reset first so that only the recreation's toast is read.
        Intent answered = new Intent(RuntimeEnvironment.getApplication(), ImageScaleActivity.class).putExtra("errCode", 0);
        ActivityController<ImageScaleActivity> recreated = Robolectric.buildActivity(ImageScaleActivity.class, answered).setup();
        ShadowToast.reset();
        recreated.recreate();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragFromLeftEdgeFinishesUnlessDisabled() throws Exception {
        ImageScaleActivity activity = viewer("http://image.baidu.com/files/pet2.png").get();
        View decor = activity.getWindow().getDecorView();
        // With swipe-back disabled, a drag from x = 2 across 80% of the width must leave the
        // activity running once the main looper has idled.
        activity.setSwipeBackEnable(false);
        drag(decor, 2, 300, decor.getWidth() * 0.8f, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.setSwipeBackEnable(true);
        // Once enabled, the same drag finishes the viewer. The login activity, in turn, finishes
        // through scrollToFinishActivity with no gesture at all.
        drag(decor, 2, 300, decor.getWidth() * 0.8f, 0);
        waitFor(activity::isFinishing);
        WBLoginLogoutActivity login = Robolectric.buildActivity(WBLoginLogoutActivity.class).setup().get();
        login.scrollToFinishActivity();
        waitFor(login::isFinishing);
    }

    @Test
    public void bannerLoadsAndFiveSecondsLaterAdsRefresh() throws Exception {
        ImageScaleActivity activity = viewer("http://image.baidu.com/files/pet2.png").get();
        // The container's first child is a BannerView, whose loadAD answers onNoAD on every call.
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_banner)).getChildAt(0) instanceof BannerView);
        // Right after setup there is one BannerNoAD log and no interstitial failure. After waiting
        // there is a second BannerNoAD, with at most one interstitial failure by then.
        assertEquals(1, logged("BannerNoAD"));
        assertEquals(0, logged("LoadInterstitialAd Fail"));
        waitFor(() -> logged("BannerNoAD") == 2);
        assertTrue(logged("LoadInterstitialAd Fail") <= 1);
    }

    /**
     * Counts the AD_DEMO log messages that contain text.
     */
    private static long logged(String text) {
        return ShadowLog.getLogsForTag("AD_DEMO").stream().filter(log -> log.msg.contains(text)).count();
    }
}
