package webview;

import channel.BinaryMessenger;
import channel.MessageCodec;

/**
 * Stand-in for the WebView plugin's pigeon registrar: the messenger its callbacks go through, and
 * the instance manager of the native instances the Dart side knows.
 */
public class PigeonRegistrar {
    public final BinaryMessenger binaryMessenger;
    public final InstanceManager instanceManager;
    private final MessageCodec codec = new MessageCodec();

    public PigeonRegistrar(BinaryMessenger binaryMessenger, InstanceManager instanceManager) {
        this.binaryMessenger = binaryMessenger;
        this.instanceManager = instanceManager;
    }

    public MessageCodec getCodec() {
        return codec;
    }
}
