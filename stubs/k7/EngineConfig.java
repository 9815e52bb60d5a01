package k7;

import u7.f_2;

/**
 * Stand-in for the Flutter engine handed to the activity: it holds the messenger both sides send
 * through and the native views it shows.
 */
public class EngineConfig {
    public final Registrar registrar = new Registrar();

    public static final class Registrar {
        public final f_2 messenger = new f_2();
        public final PlatformViews platformViews = new PlatformViews(messenger);
    }
}
