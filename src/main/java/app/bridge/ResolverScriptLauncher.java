/*
 * Starts one resolver job on the main thread. It registers a bridge bound to a fresh id and stores
 * the WebView and waiting result under that id in the resolver's pendingWebViews. It then loads an
 * empty page, and the page's finish runs the script followed by its resolve call. The id is what
 * links later bridge callbacks back to this job.
 */
package app.bridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import channel.MethodResult;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

/**
 * On the main thread: starts a provider script in a new WebView under a fresh id, with
 * the bridge as OnstreamBridge. Once the blank page is loaded the script runs and
 * resolve(params, config) is called.
 */
public final class ResolverScriptLauncher implements Runnable {
    public final OnstreamResolver resolver;
    public final MethodResult result;
    public final byte[] script;
    public final JSONObject params;
    public final JSONObject config;

    public ResolverScriptLauncher(OnstreamResolver resolver, MethodResult result, byte[] script, JSONObject params, JSONObject config) {
        this.resolver = resolver;
        this.result = result;
        this.script = script;
        this.params = params;
        this.config = config;
    }

    @Override
    public void run() {
        // A resolver released while the script was read starts nothing.
        if (resolver.released) {
            return;
        }
        // A random UUID keeps concurrent jobs apart in pendingWebViews.
        String id = UUID.randomUUID().toString();
        WebView webView = new WebView(resolver.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new ResolverBridge(resolver, id), "OnstreamBridge");
        // Stored before anything loads, so the job is already present when the script can first
        // call back through the bridge.
        resolver.pendingWebViews.put(id, new ResolverJob(webView, result));
        // The script bytes are decoded as UTF-8, and params and config are spliced in as JSON
        // text, which JavaScript reads as object literals.
        String start = new String(script, StandardCharsets.UTF_8) + "\n;globalThis.resolve(" + params + "," + config + ");";
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs only after the blank page has finished, so the script always executes in a
                // loaded document with the bridge attached.
                view.evaluateJavascript(start, null);
            }
        });
        webView.loadDataWithBaseURL(resolver.baseUrl, "<!DOCTYPE html><html></html>", "text/html", "utf-8", null);
    }
}
