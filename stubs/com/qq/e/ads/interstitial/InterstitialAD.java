// Stand-in for the GDT ad SDK (com.qq.e.ads), which no registry serves: there is no ad service here.
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.ads.banner.BannerView;

/**
 * Every load answers onNoAD, so there is never an ad to show or close.
 */
public class InterstitialAD {

    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        listener.onNoAD(BannerView.NO_AD_SERVICE);
    }

    public void show() {
    }

    public void showAsPopupWindow() {
    }

    public void closePopupWindow() {
    }
}
