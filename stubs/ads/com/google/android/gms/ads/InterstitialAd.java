/*
 * Stand-in for Google Mobile Ads' InterstitialAd: an ad service is not rebuilt here. It loads
 * through a stand-in AdView, so no ad ever loads, the listener hears that it failed and nothing
 * opens full screen.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final AdView mAdView;
    private String mAdUnitId;

    public InterstitialAd(Context context) {
        mAdView = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdView.setAdListener(adListener);
    }

    public void loadAd(AdRequest request) {
        mAdView.loadAd(request);
    }

    /**
     * Shows nothing, since no ad ever loads.
     */
    public void show() {
    }
}
