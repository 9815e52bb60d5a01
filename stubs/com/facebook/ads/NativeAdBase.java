package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's native ad: once loaded it gives texts made from its placement
 * id, for the app to lay out itself.
 */
public abstract class NativeAdBase extends BaseAd {

    protected NativeAdBase(Context context, String placementId) {
        super(placementId);
    }

    public void loadAd(NativeAdListener listener) {
        load(listener);
    }

    public String getAdHeadline() {
        return loaded ? "Sponsored: " + getPlacementId() : null;
    }

    public String getAdBodyText() {
        return loaded ? "An ad for placement " + getPlacementId() : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn more" : null;
    }
}
