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

    public boolean show() {
        // onLoggingImpression is never called here, though Audience Network reports a shown ad's
        // impression through it.
        return show(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
    }
}
