package com.facebook.ads;

/**
 * Stand-in for Audience Network: what its interstitial, rewarded and native ads share, a
 * placement id and whether an ad is loaded.
 */
public abstract class BaseAd implements Ad {
    private final String placementId;
    protected boolean loaded;

    protected BaseAd(String placementId) {
        this.placementId = placementId;
    }

    protected void load(AdListener listener) {
        AdLoader.load(this, listener, () -> loaded = true);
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
