/*
 * Passes a banner ad's load and error events to AdManager's notify helpers under this callback's
 * slot; clicks and impressions do nothing.
 */
package app.bridge;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class BannerAdCallback implements AdListener {
    public final AdManager adManager;
    /**
     * Key under which AdManager tracks this ad, sent with every notification.
     */
    public final int slot;

    public BannerAdCallback(AdManager adManager, int slot) {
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
}
