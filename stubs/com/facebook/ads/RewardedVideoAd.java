package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's rewarded video: showing it plays to completion, then closes.
 */
public class RewardedVideoAd extends BaseAd {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void loadAd(RewardedVideoAdListener listener) {
        this.listener = listener;
        load(listener);
    }

    public boolean show() {
        // onLoggingImpression is never called here, though Audience Network reports a shown
        // video's impression through it.
        return show(() -> {
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
    }
}
