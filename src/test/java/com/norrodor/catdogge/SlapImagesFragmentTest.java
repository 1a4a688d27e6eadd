/*
 * Tests of the swipe card stack on the launch screen. Cards load from the served image list, a
 * sideways drag fades in an indicator, and a fling removes the top card. A tap opens the viewer,
 * and bad answers leave an empty stack. loadedCards waits for the loading view to turn GONE, so
 * every test reads the adapter only after loading has ended, whether it succeeded or not.
 */
package com.norrodor.catdogge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import org.junit.Test;

public class SlapImagesFragmentTest extends AppTestCase {

    private static SwipeFlingAdapterView loadedCards(MainActivity activity) throws InterruptedException {
        SwipeFlingAdapterView cards = (SwipeFlingAdapterView) activity.findViewById(R.id.frame);
        View loading = activity.findViewById(R.id.loadView);
        waitFor(() -> loading.getVisibility() == View.GONE);
        return cards;
    }

    @Test
    public void cardsComeFromServiceAndSwipeFadesThenRemovesTopCard() throws Exception {
        SwipeFlingAdapterView cards = loadedCards(startMain());
        assertTrue(String.valueOf(cards.getAdapter().getItem(0)).startsWith("http://image.baidu.com/files/pet"));
        Object second = cards.getAdapter().getItem(1);
        View top = cards.getSelectedView();
        long down = SystemClock.uptimeMillis();
        float x = top.getWidth() / 2f;
        float y = top.getHeight() / 2f;
        // The card is touched at its centre.
        top.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 60-pixel move to the right must show the left indicator while the right one stays at
        // zero alpha.
        top.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x + 60, y, 0));
        assertTrue(top.findViewById(R.id.item_swipe_left_indicator).getAlpha() > 0);
        assertEquals(0f, top.findViewById(R.id.item_swipe_right_indicator).getAlpha(), 0f);
        // x is half the card width, so moving to 4x is twice the card width. Lifting there throws
        // the card out, and the former second item becomes item 0.
        top.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x + 3 * x, y, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x + 3 * x, y, 0));
        waitFor(() -> cards.getAdapter().getItem(0) == second);
    }

    @Test
    public void cardClickOpensViewerWithItsUrl() throws Exception {
        MainActivity activity = startMain();
        SwipeFlingAdapterView cards = loadedCards(activity);
        View top = cards.getSelectedView();
        // A drag of zero distance acts as a tap.
        drag(top, top.getWidth() / 2f, top.getHeight() / 2f, 0, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageScaleActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(cards.getAdapter().getItem(0), viewer.getStringExtra("filePath"));
    }

    @Test
    public void failedOrNonJsonAnswerOnlyHidesLoading() throws Exception {
        // An HTML body and a refused connection each leave zero cards once the loading view is
        // hidden.
        answer("<html>busy</html>");
        assertEquals(0, loadedCards(startMain()).getAdapter().getCount());
        refuseConnections();
        assertEquals(0, loadedCards(startMain()).getAdapter().getCount());
    }
}
