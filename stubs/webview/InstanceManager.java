package webview;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Stand-in for the WebView plugin's instance manager: the native instances the Dart side has
 * registered.
 */
public class InstanceManager {
    public final Set<Object> instances = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    public boolean containsInstance(Object instance) {
        return instances.contains(instance);
    }
}
