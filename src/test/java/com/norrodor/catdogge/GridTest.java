/*
 * Robolectric tests of the two image grids opened from the floating menu. Each test opens a menu
 * item and waits for the RecyclerView's adapter to reach an expected count, then drives the grid
 * with pull gestures and clicks. Pages come either from the default served data or from a body set
 * with answer, so the expected counts follow from that data. The grid helper has to run before
 * text or pull, because both read views of a grid that has already laid out its items.
 */
package com.norrodor.catdogge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrodor.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The grids of menu items 1 (ListImagesFragment) and 3 (LegFragment).
 */
public class GridTest extends AppTestCase {

    /**
     * Clicks the menu item, finds the list inside the fragment that clickMenu returns, and passes
     * waitFor the condition that the adapter holds exactly items entries.
     */
    private static RecyclerView grid(MainActivity activity, int menuItem, int items) throws InterruptedException {
        RecyclerView grid = (RecyclerView) clickMenu(activity, menuItem).getView().findViewById(R.id.material_listview);
        waitFor(() -> grid.getAdapter().getItemCount() == items);
        return grid;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
     * only reads items that are on screen.
     */
    private static String text(RecyclerView grid, int position, int id) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Pulls from the end of the list that the pull leaves. */
    private static void pull(RecyclerView grid, float dy) {
        // A negative dy first scrolls toward the bottom and a positive one toward the top, by a
        // million pixels that clamp at the list's end. The gesture then starts where the list can
        // scroll no further.
        grid.scrollBy(0, dy < 0 ? 1_000_000 : -1_000_000);
        View layout = (View) grid.getParent();
        // The drag starts at the parent's centre and moves only vertically, by dy.
        drag(layout, layout.getWidth() / 2f, layout.getHeight() / 2f, 0, dy);
    }

    @Test
    public void dogGridShowsPageOfService() throws Exception {
        // Menu item 1 shows a first page of 6 items.
        RecyclerView grid = grid(startMain(), 1, 6);
        assertEquals("狗狗 pet1.png", text(grid, 0, R.id.tv_desc));
        // Likes are not fixed for this item, so any count from 2 to 100 is accepted.
        int liked = Integer.parseInt(text(grid, 0, R.id.tv_like));
        assertTrue(liked >= 2 && liked <= 100);
    }

    @Test
    public void gridPullsRefreshAndMoreAndOpensBigUrl() throws Exception {
        MainActivity activity = startMain();
        RecyclerView grid = grid(activity, 2, 6);
        // A negative pull from the bottom loads the next page, giving 12 items. The positive pull
        // after it refreshes back to the first 6. A translation back to zero shows that the layout
        // has come to rest.
        pull(grid, -400);
        waitFor(() -> grid.getAdapter().getItemCount() == 12 && grid.getTranslationY() == 0);
        pull(grid, 400);
        waitFor(() -> grid.getAdapter().getItemCount() == 6 && grid.getTranslationY() == 0);
        // Clicking position 1 must start the viewer with that item's full image URL as filePath.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://image.baidu.com/files/pet2.png", viewer.getStringExtra("filePath"));
    }

    @Test
    public void listjsonDropsItemsWithoutUrlAndFillsEmptyLikes() throws Exception {
        // Of three entries, the one without obj_url is dropped, which leaves 2 items. The last
        // entry has no desc and an empty like_num, so it shows an empty description and a
        // generated like count.
        answer("{\"totalNum\":3,\"data\":[{\"obj_url\":\"http://a/1.png\",\"desc\":\"one\",\"like_num\":\"7\"},"
                + "{\"desc\":\"none\"},{\"obj_url\":\"http://a/2.png\",\"like_num\":\"\"}]}");
        RecyclerView grid = grid(startMain(), 1, 2);
        assertEquals("7", text(grid, 0, R.id.tv_like));
        assertEquals("", text(grid, 1, R.id.tv_desc));
        int liked = Integer.parseInt(text(grid, 1, R.id.tv_like));
        assertTrue(liked >= 2 && liked <= 100);
    }

    @Test
    public void missingTotalNumOrNonJsonToastsAndAddsNothing() throws Exception {
        // A body with no totalNum toasts the same service error as a body that is not JSON. The
        // toast is reset between the two cases so that the second wait only sees a new toast.
        answer("{\"data\":[{\"obj_url\":\"http://a/1.png\"}]}");
        MainActivity activity = startMain();
        clickMenu(activity, 1);
        waitFor(() -> ShadowToast.showedToast("服务异常！"));
        ShadowToast.reset();
        answer("not json");
        RecyclerView grid = grid(activity, 2, 0);
        waitFor(() -> ShadowToast.showedToast("服务异常！"));
        assertEquals(0, grid.getAdapter().getItemCount());
        // Pulling the empty grid must still end with the layout back at rest.
        pull(grid, 400);
        waitFor(() -> grid.getTranslationY() == 0);
    }

    @Test
    public void pageReachesGridOnlyOnMainThread() throws Exception {
        RecyclerView grid = grid(startMain(), 1, 6);
        pull(grid, -400);
        // Sleeping this thread for a second must leave the count at 6, which shows the new page is
        // not added from the background thread. It arrives only once waitFor runs.
        Thread.sleep(1000);
        assertEquals(6, grid.getAdapter().getItemCount());
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
    }

    /**
     * Holds the lock of requested while streaming it, so the count cannot interleave with
     * additions made under the same lock.
     */
    private long pages() {
        synchronized (requested) {
            return requested.stream().filter(url -> url.contains("listjson")).count();
        }
    }

    @Test
    public void listOverHundredIsEmptiedBeforeNextPage() throws Exception {
        // Builds one page of 101 entries numbered 0 to 100, with a comma before every entry except
        // the first.
        StringBuilder json = new StringBuilder("{\"totalNum\":1,\"data\":[");
        for (int i = 0; i < 101; i++) {
            json.append(i == 0 ? "" : ",").append("{\"obj_url\":\"http://a/").append(i).append(".png\"}");
        }
        answer(json.append("]}").toString());
        RecyclerView grid = grid(startMain(), 1, 101);
        // Loading more must issue exactly one more listjson request. Because the list is over a
        // hundred, it is emptied before the page arrives, so the count stays 101 instead of
        // reaching 202.
        long asked = pages();
        pull(grid, -400);
        waitFor(() -> pages() == asked + 1 && grid.getTranslationY() == 0);
        assertEquals(101, grid.getAdapter().getItemCount());
    }

    @Test
    public void legGridShowsIndexPagesImages() throws Exception {
        MainActivity activity = startMain();
        // Menu item 3 shows 4 images. Loading more brings the count to 6, and a refresh goes back
        // to 4.
        RecyclerView grid = grid(activity, 3, 4);
        assertEquals("pet1.png", text(grid, 0, R.id.tv_desc));
        pull(grid, -400);
        waitFor(() -> grid.getAdapter().getItemCount() == 6 && grid.getTranslationY() == 0);
        pull(grid, 400);
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && grid.getTranslationY() == 0);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("http://www.dbmeinv.com/files/pet1.png",
                shadowOf(activity).getNextStartedActivity().getStringExtra("filePath"));
        // With connections refused, a refresh toasts the service error and the layout still
        // returns to rest.
        refuseConnections();
        pull(grid, 400);
        waitFor(() -> ShadowToast.showedToast("服务异常！") && grid.getTranslationY() == 0);
    }
}
