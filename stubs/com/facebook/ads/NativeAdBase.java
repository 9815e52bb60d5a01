package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's native ad: once loaded it gives texts made from its placement
 * id, for the app to lay out itself.
 */
public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private boolean loaded;

    protected NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(NativeAdListener listener) {
        AdLoader.load(this, listener, () -> loaded = true);
    }

    public String getAdHeadline() {
        return loaded ? "Sponsored: " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "An ad for placement " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn more" : null;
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
