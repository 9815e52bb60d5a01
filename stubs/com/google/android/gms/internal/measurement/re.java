package com.google.android.gms.internal.measurement;

import u7.l_2;

/**
 * Stand-in for the WebView plugin's pigeon registrar: A is the messenger its callbacks go through,
 * B the registry of native instances the Dart side knows.
 */
public class re {
    public final Object A;
    public final Object B;
    private final l_2 codec = new l_2();

    public re(Object messenger, Object registry) {
        this.A = messenger;
        this.B = registry;
    }

    public l_2 c() {
        return codec;
    }
}
