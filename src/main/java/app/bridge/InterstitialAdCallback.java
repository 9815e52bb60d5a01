/*
 * Passes an interstitial ad's events for one slot to AdManager: load and error go through its
 * notify helpers, and dismissal is sent as a "closed" event. Clicks, display and impressions do
 * nothing.
 */
package app.bridge;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class InterstitialAdCallback implements InterstitialAdListener {
    public final AdManager adManager;
    public final int slot;

    public InterstitialAdCallback(AdManager adManager, int slot) {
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

    /**
     * Only dismissal is reported, not display, so the slot learns when the ad has left the screen.
     */
    public void onInterstitialDismissed(Ad ad) {
        this.adManager.sendEvent(this.slot, "closed");
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
