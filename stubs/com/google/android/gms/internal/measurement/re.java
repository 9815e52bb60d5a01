package com.google.android.gms.internal.measurement;

import channel.MessageCodec;

/**
 * Stand-in for the WebView plugin's pigeon registrar: A is the messenger its callbacks go through,
 * B the registry of native instances the Dart side knows.
 */
public class re {
    public final Object A;
    public final Object B;
    private final MessageCodec codec = new MessageCodec();

    public re(Object messenger, Object registry) {
        this.A = messenger;
        this.B = registry;
    }

    public MessageCodec c() {
        return codec;
    }
}
