// Stand-in for the ad SDK's InterstitialAd (com.google.android.gms.ads): no ad service is reached
// and nothing is drawn. loadAd marks the ad loaded and calls onAdLoaded; show() clears it and
// calls onAdOpened, then onAdClosed, as if the user had closed the ad at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * This stub calls onAdLoaded at once; the real SDK fetches an ad first and reports later.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
