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

    /**
     * False when there is no loaded ad to show; an ad is shown once, its events then reaching
     * the listener on the main thread.
     */
    protected boolean show(Runnable events) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AdLoader.MAIN.post(events);
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
    }
}
