/*
 * Passes a rewarded video's events for one slot to AdManager: load and error go through its notify
 * helpers, completion is sent as "reward" and closing as "closed". Clicks and impressions do
 * nothing.
 */
package app.bridge;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

public final class RewardedAdCallback implements RewardedVideoAdListener {
    public final AdManager adManager;
    public final int slot;

    public RewardedAdCallback(AdManager adManager, int slot) {
        this.adManager = adManager;
        this.slot = slot;
    }

    public void onAdClicked(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
        AdManager.notifyLoaded(this.adManager, this.slot);
    }

    public void onError(Ad ad, AdError adError) {
        AdManager.notifyError(this.adManager, this.slot, adError);
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onRewardedVideoClosed() {
        this.adManager.sendEvent(this.slot, "closed");
    }

    /**
     * Completion is reported separately from closing, so the slot can receive both a "reward" and
     * a "closed" event.
     */
    public void onRewardedVideoCompleted() {
        this.adManager.sendEvent(this.slot, "reward");
    }
}
