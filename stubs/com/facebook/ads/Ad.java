package com.facebook.ads;

/**
 * Stand-in for Audience Network, an ad service that is not rebuilt here: an ad that loads from
 * its placement id without fetching anything.
 */
public interface Ad {
    String getPlacementId();

    void destroy();
}
