package com.google.android.gms.internal.ads;

/**
 * Stand-in for a bundled library's two-slot holder: the remote-config tracker keeps its analytics
 * supplier in B and its recorded choices in C; a regex match keeps its Matcher in B.
 */
public final class cq1 {
    public final Object B;
    public final Object C;

    public cq1(Object B, Object C) {
        this.B = B;
        this.C = C;
    }
}
