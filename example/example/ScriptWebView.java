/*
 * Robolectric shadow that gives WebView a working JavaScript engine through Rhino, so provider
 * scripts and their bridge objects run in tests. Interfaces added to the view are remembered in
 * order, and each page load drops the current scope. The next evaluateJavascript then builds a new
 * scope that exposes those interfaces by name before running the script.
 */
package example;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView that runs JavaScript, as a device's would, where Robolectric's runs none: each loaded
 * page tells the WebViewClient it finished and starts a fresh Rhino global scope, which holds the
 * page's JavaScript interfaces; evaluateJavascript runs in it.
 */
@Implements(WebView.class)
public class ScriptWebView extends ShadowWebView {
    @RealObject
    private WebView webView;
    /**
     * Insertion order defines the globals in the order they were added. A second add under the
     * same name replaces the object.
     */
    private final Map<String, Object> interfaces = new LinkedHashMap<>();
    /**
     * Null until the first script after a load. Because the scope is built lazily, interfaces
     * added after loading still appear.
     */
    private Scriptable scope;

    @Override
    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
    }

    @Override
    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        // Dropping the scope means globals left by the previous page's scripts are gone for the
        // next script.
        scope = null;
        if (getWebViewClient() != null) {
            // Reported at once, with no real loading, so code waiting for onPageFinished proceeds
            // within this same call.
            getWebViewClient().onPageFinished(webView, baseUrl);
        }
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // The super call keeps Robolectric's record of evaluated scripts, and Rhino then does the
        // actual run.
        super.evaluateJavascript(script, callback);
        org.mozilla.javascript.Context rhino = org.mozilla.javascript.Context.enter();
        try {
            // Sets the ES6 level, so ES6 syntax is accepted as far as Rhino supports it.
            rhino.setLanguageVersion(org.mozilla.javascript.Context.VERSION_ES6);
            if (scope == null) {
                scope = rhino.initStandardObjects();
                for (Map.Entry<String, Object> entry : interfaces.entrySet()) {
                    ScriptableObject.putProperty(scope, entry.getKey(), org.mozilla.javascript.Context.javaToJS(entry.getValue(), scope));
                }
            }
            rhino.evaluateString(scope, script, "page", 1, null);
        } catch (RhinoException e) {
            // A page's script error goes to its console, not to the app.
            System.err.println("script error: " + e.getMessage());
        } finally {
            // exit pairs with enter on this thread on every path, whether or not the script
            // failed.
            org.mozilla.javascript.Context.exit();
        }
    }
}
