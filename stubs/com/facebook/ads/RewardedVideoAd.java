package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's rewarded video: showing it plays to completion, then closes.
 */
public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(RewardedVideoAdListener listener) {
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
        AdLoader.MAIN.post(() -> {
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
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
