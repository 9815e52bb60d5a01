package embedding;

import channel.BinaryMessenger;

/**
 * Stand-in for the Flutter engine handed to the activity: it holds the messenger both sides send
 * through and the native views it shows.
 */
public class FlutterEngine {
    public final Registrar registrar = new Registrar();

    public static final class Registrar {
        public final BinaryMessenger messenger = new BinaryMessenger();
        public final PlatformViews platformViews = new PlatformViews(messenger);
    }
}
