// Stand-in for the GDT ad SDK (com.qq.e.ads), which no registry serves: there is no ad service here.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * An empty banner: every load answers onNoAD.
 */
public class BannerView extends FrameLayout {

    /** The error code of every load: no ad service is reachable. */
    public static final int NO_AD_SERVICE = 1;

    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        listener.onNoAD(NO_AD_SERVICE);
    }
}
