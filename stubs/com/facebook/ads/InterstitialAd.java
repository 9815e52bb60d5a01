package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's interstitial: showing it displays, then dismisses it.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(InterstitialAdListener listener) {
        this.listener = listener;
        AdLoader.load(this, listener, () -> loaded = true);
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

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public void destroy() {
        loaded = false;
    }
}
