package com.google.android.gms.internal.ads;

/**
 * Stand-in for the media player's analytics collector: j holds its config cache.
 */
public class py1 {
    public final Object j;

    public py1(Object j) {
        this.j = j;
    }
}
