package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Audience Network's loading: the outcome reaches the listener on the main thread,
 * an error when the placement id is empty, else a load.
 */
final class AdLoader {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdLoader() {
    }

    static void load(Ad ad, AdListener listener, Runnable markLoaded) {
        MAIN.post(() -> {
            if (ad.getPlacementId() == null || ad.getPlacementId().isEmpty()) {
                listener.onError(ad, new AdError(1002, "Invalid placement id"));
            } else {
                markLoaded.run();
                listener.onAdLoaded(ad);
            }
        });
    }
}
