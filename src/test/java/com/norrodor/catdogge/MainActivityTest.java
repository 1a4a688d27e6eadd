/*
 * Tests of the main screen's floating menu: the labels it opens with, which fragment each item
 * puts in R.id.container, and whether the menu is collapsed afterwards. The launch screen shows a
 * SlapImagesFragment.
 */
package com.norrodor.catdogge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norrodor.catdogge.fragment.LegFragment;
import com.norrodor.catdogge.fragment.SlapImagesFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startShowsMenuAndCardScreen() {
        MainActivity activity = startMain();
        assertNotNull(App.uids);
        List<String> labels = new ArrayList<>();
        for (TextView label : openMenu(activity)) {
            labels.add(label.getText().toString());
        }
        assertEquals(Arrays.asList("首页", "狗狗", "猫猫", "设置"), labels);
        assertTrue(shown(activity) instanceof SlapImagesFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void menuItemShowsItsFragmentOnceAndCloses() {
        MainActivity activity = startMain();
        // Items 1 and 2 show fragments told apart by their word argument, and the menu is
        // collapsed after each click.
        assertEquals("狗狗", clickMenu(activity, 1).getArguments().getString("word"));
        assertFalse(activity.rfaLayout.isExpanded());
        assertEquals("猫猫", clickMenu(activity, 2).getArguments().getString("word"));
        Fragment leg = clickMenu(activity, 3);
        assertTrue(leg instanceof LegFragment);
        // Clicking item 3 a second time gives back the same fragment instance, not a new one.
        assertSame(leg, clickMenu(activity, 3));
        assertFalse(activity.rfaLayout.isExpanded());
        // The icon beside the first label also leads back to the card fragment.
        View icon = ((View) openMenu(activity).get(0).getParent())
                .findViewById(com.wangjie.rapidfloatingactionbutton.R.id.rfab__content_label_list_icon_iv);
        icon.performClick();
        assertTrue(shown(activity) instanceof SlapImagesFragment);
    }
}
