package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Audience Network's banner view.
 */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd(AdListener listener) {
        AdLoader.load(this, listener, () -> {
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroy() {
    }
}
