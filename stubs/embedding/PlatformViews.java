package embedding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import channel.BinaryMessenger;
import channel.MethodChannel;

/**
 * Stand-in for Flutter's platform views: the Dart side asks for a native view on
 * "flutter/platform_views" with create (id, viewType, params); the factory registered for that
 * type makes it and the host keeps it under its id. The answer names the view's class.
 */
public class PlatformViews {

    public interface ViewFactory {
        View create(int viewId, Object params);
    }

    private final Map<String, ViewFactory> factories = new HashMap<>();
    public final Map<Integer, View> views = new HashMap<>();

    public PlatformViews(BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            if (!"create".equals(call.method)) {
                result.notImplemented();
                return;
            }
            ViewFactory factory = factories.get(call.argument("viewType"));
            int id = (Integer) call.argument("id");
            View view = factory != null ? factory.create(id, call.argument("params")) : null;
            if (view == null) {
                result.error("error", "No view for " + call.argument("viewType"), null);
                return;
            }
            views.put(id, view);
            result.success(view.getClass().getSimpleName());
        });
    }

    public void registerViewFactory(String viewType, ViewFactory factory) {
        // A second factory for the same type replaces the first here, while Flutter's registry
        // keeps the first and returns false.
        factories.put(viewType, factory);
    }
}
