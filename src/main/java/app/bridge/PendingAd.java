/*
 * Holds one ad slot's state: the ad object, the view that displays it and the channel result still
 * waiting for a reply. Equality and hashCode cover all three fields, and view and pending can
 * change after construction, which changes the hash. hashCode calls ad.hashCode(), so ad must be
 * non-null, while view and pending may be null.
 */
package app.bridge;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdView;

import channel.MethodResult;
import lang.ObjectUtils;

public final class PendingAd {
    public final Ad ad;
    public MethodResult pending;
    /**
     * Starts as the AdView passed in, which may be null; NativeAdCallback replaces it with the
     * rendered native view.
     */
    public View view;

    public PendingAd(Ad ad, AdView adView, MethodResult pending) {
        this.ad = ad;
        this.view = adView;
        this.pending = pending;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PendingAd) {
            PendingAd pendingAd = (PendingAd) obj;
            if (ObjectUtils.areEqual(this.ad, pendingAd.ad) && ObjectUtils.areEqual(this.view, pendingAd.view) && ObjectUtils.areEqual(this.pending, pendingAd.pending)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        int hashCode = this.ad.hashCode() * 31;
        View view = this.view;
        int hashCode2 = (hashCode + (view == null ? 0 : view.hashCode())) * 31;
        MethodResult pending = this.pending;
        return hashCode2 + (pending != null ? pending.hashCode() : 0);
    }

    public String toString() {
        return "Entry(ad=" + this.ad + ", view=" + this.view + ", pending=" + this.pending + ')';
    }
}
