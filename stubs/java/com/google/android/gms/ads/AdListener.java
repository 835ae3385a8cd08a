// Stand-in for the ad SDK's AdListener (com.google.android.gms.ads), which no reachable registry
// serves: the callbacks that InterstitialAd here makes, all empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
