package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's interstitial: showing it displays, then dismisses it.
 */
public class InterstitialAd extends BaseAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void loadAd(InterstitialAdListener listener) {
        this.listener = listener;
        load(listener);
    }

    /**
     * False when there is no loaded ad to show; an ad is shown once.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onInterstitialDisplayed(this);
        AdLoader.MAIN.post(() -> listener.onInterstitialDismissed(this));
        return true;
    }
}
