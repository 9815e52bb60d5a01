/*
 * Listens to one native ad for an AdManager slot. On load it renders the ad into a view, stores it
 * on the slot's PendingAd and then reports the load. A render failure is reported instead as an
 * AdError with code 2000.
 */
package app.bridge;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

public final class NativeAdCallback implements NativeAdListener {
    public final AdManager adManager;
    public final NativeAdBase nativeAd;
    public final int slot;

    public NativeAdCallback(AdManager adManager, int slot, NativeAdBase nativeAdBase) {
        this.adManager = adManager;
        this.slot = slot;
        this.nativeAd = nativeAdBase;
    }

    public void onAdClicked(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
        PendingAd pendingAd = (PendingAd) this.adManager.pendingAds.get(Integer.valueOf(this.slot));
        // A load is dropped without any notification when the slot no longer holds this exact ad,
        // or holds nothing.
        if ((pendingAd != null ? pendingAd.ad : null) != ad) {
            return;
        }
        try {
            PendingAd pendingAd2 = (PendingAd) this.adManager.pendingAds.get(Integer.valueOf(this.slot));
            if (pendingAd2 != null) {
                // The view is stored before notifyLoaded, so it is already in place when the load
                // is reported.
                pendingAd2.view = AdManager.renderNativeView(this.adManager, this.nativeAd);
            }
            AdManager.notifyLoaded(this.adManager, this.slot);
        } catch (Exception e) {
            AdManager adManager = this.adManager;
            int slot = this.slot;
            String message = e.getMessage();
            if (message == null) {
                // An exception without a message gets fixed text, so the reported error always
                // carries one.
                message = "Native render failed";
            }
            AdManager.notifyError(adManager, slot, new AdError(2000, message));
        }
    }

    public void onError(Ad ad, AdError adError) {
        AdManager.notifyError(this.adManager, this.slot, adError);
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
