package com.google.android.gms.internal.ads;

/**
 * Stand-in for the media player's audio sink listener, told when an audio track was released.
 */
public interface tk0 {
    void onReleased();
}
