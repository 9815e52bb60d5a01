package k7;

import android.view.View;

import app.dispatch.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import u7.f_2;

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

    public PlatformViews(f_2 messenger) {
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            if (!"create".equals(call.B)) {
                result.notImplemented();
                return;
            }
            ViewFactory factory = factories.get(call.i("viewType"));
            int id = (Integer) call.i("id");
            View view = factory != null ? factory.create(id, call.i("params")) : null;
            if (view == null) {
                result.error("error", "No view for " + call.i("viewType"), null);
                return;
            }
            views.put(id, view);
            result.success(view.getClass().getSimpleName());
        });
    }

    public void registerViewFactory(String viewType, ViewFactory factory) {
        factories.put(viewType, factory);
    }
}
