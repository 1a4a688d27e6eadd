/*
 * Hosts four fragments and switches among them from a floating action button's label menu.
 * onCreate binds the views, builds the menu, creates every fragment once and shows the slap
 * fragment. Menu clicks go through switchTo into changeFragment, which alternates between two
 * containers so that a radial transition can reveal the new one. currentPosition, isOne and
 * currentFragment are shared state that must stay in step with what is on screen.
 */
package com.norrodor.catdogge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import carbon.beta.TransitionLayout;

import com.norrodor.catdogge.fragment.LegFragment;
import com.norrodor.catdogge.fragment.ListImagesFragment;
import com.norrodor.catdogge.fragment.SlapImagesFragment;
import com.umeng.analytics.MobclickAgent;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.wangjie.androidbucket.utils.imageprocess.ABShape;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    /**
     * Each fragment is created once in onCreate and reused on every switch, so each keeps its own
     * instance across menu selections.
     */
    ListImagesFragment dogeImagesFragment;
    ListImagesFragment catImagesFragment;
    SlapImagesFragment slapImagesFragment;
    LegFragment legFragment;
    Fragment currentFragment;
    @Bind(R.id.activity_main_rfal)
    RapidFloatingActionLayout rfaLayout;
    @Bind(R.id.activity_main_rfab)
    RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;
    @Bind(R.id.transition)
    TransitionLayout transitionView;
    /**
     * Flipped after each change. While true, the next fragment goes into R.id.container
     * (transition child 0); while false, it goes into R.id.container2 (child 1).
     */
    private boolean isOne = true;
    int currentContainer = R.id.container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setMenu and changeFragment, because both use rfaBtn, rfaLayout
        // or transitionView.
        ButterKnife.bind(this);
        setMenu();
        dogeImagesFragment = ListImagesFragment.newInstance("狗狗");
        catImagesFragment = ListImagesFragment.newInstance("猫猫");
        slapImagesFragment = SlapImagesFragment.newInstance("狗狗","猫猫");
        legFragment = LegFragment.newInstance();
        // from is null because nothing is shown yet. isOne is true, so this fills R.id.container
        // and flips isOne to false.
        changeFragment(null, slapImagesFragment);
    }

    /**
     * Removes the outgoing fragment, plays a 500 ms radial transition centred on the floating
     * button, then puts the incoming fragment in currentContainer. Each step commits its own
     * transaction.
     */
    public void changeFragment(Fragment from, Fragment to) {
        if (from != null) {
            getSupportFragmentManager().beginTransaction().remove(from).commit();
        }
        currentFragment = to;
        currentContainer = isOne ? R.id.container : R.id.container2;
        transitionView.setHotspot(rfaBtn);
        // The index follows the container just picked. For example, the second change lands in
        // container2 and plays transition 1.
        transitionView.startTransition(currentContainer == R.id.container ? 0 : 1, TransitionLayout.TransitionType.Radial, 500, true);
        getSupportFragmentManager().beginTransaction().replace(currentContainer, to).commit();
        isOne = !isOne;
    }

    /**
     * Starts at 0 to match the slap fragment shown by onCreate, so picking menu item 0 first only
     * closes the menu.
     */
    private int currentPosition = 0;

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        // The menu closes on every click, even when the same item is chosen again and no switch
        // happens.
        rfabHelper.toggleContent();
        if (currentPosition != position) {
            currentPosition = position;
            switchTo(position);
        }
    }

    private void switchTo(int position) {
        switch (position) {
            case 0:
                changeFragment(currentFragment, slapImagesFragment);
                break;
            case 1:
                changeFragment(currentFragment, dogeImagesFragment);
                break;
            case 2:
                changeFragment(currentFragment, catImagesFragment);
                break;
            case 3:
                changeFragment(currentFragment, legFragment);
                break;
            // Positions outside 0..3 fall back to the slap fragment, the same as position 0.
            default:
                changeFragment(currentFragment, slapImagesFragment);
                break;
        }
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        // Same handling as a label click, so tapping an item's icon or its label behaves alike.
        rfabHelper.toggleContent();
        if (currentPosition != position) {
            currentPosition = position;
            switchTo(position);
        }
    }

    private void setMenu() {
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(this);
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // Items are added in the order of their index argument, 0 to 3. That order must match the
        // cases in switchTo, or an item would open another item's fragment.
        items.add(getRfaclabelItem("首页", R.mipmap.u68, 0xff4e342e, 0xff3e2723, 0)
        );
        items.add(getRfaclabelItem("狗狗", R.mipmap.ico_test_b, 0xff056f00, 0xff0d5302, 1)
        );
        items.add(getRfaclabelItem("猫猫", R.mipmap.ico_test_a, 0xff283593, 0xff1a237e, 2)
        );
        items.add(getRfaclabelItem("设置", R.mipmap.u24, 0xffd84315, 0xffbf360c, 3)
        );
        rfaContent
                .setItems(items)
                .setIconShadowRadius(ABTextUtil.dip2px(this, 5))
                .setIconShadowColor(0xff888888)
                .setIconShadowDy(ABTextUtil.dip2px(this, 5))
        ;
        // build() ties the button, layout and content together. Both click callbacks need the
        // resulting helper to toggle the menu.
        rfabHelper = new RapidFloatingActionHelper(
                this,
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();
    }

    private RFACLabelItem getRfaclabelItem(String name, int resId, Integer normalColor, Integer pressedColor, int index) {
        // The label background colour is picked by index. Index 0 is opaque (alpha 0xff), indexes
        // 1 to 3 are translucent (alpha 0x99), and any other index keeps this default.
        Integer color =0x99d84315;
         switch (index){
             case 0:color=0xffd84315;
                 break;
             case 1:color=0x994e342e;
                 break;
             case 2:color=0x99056f00;
                 break;
             case 3:color=0x99283593;
                 break;
         }

        return new RFACLabelItem<Integer>()
                .setLabel(name)
                .setResId(resId)
                .setIconNormalColor(normalColor)
                .setIconPressedColor(pressedColor)
                .setLabelColor(0xffffffff)
                .setLabelSizeSp(14)
                .setLabelBackgroundDrawable(ABShape.generateCornerShapeDrawable(color, ABTextUtil.dip2px(this, 4)))
                .setWrapper(index)
                ;
    }

    /**
     * MobclickAgent session calls are paired between onResume and onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
