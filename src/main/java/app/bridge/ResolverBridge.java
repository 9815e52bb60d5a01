/*
 * Gives provider scripts two calls from JavaScript. request runs an HTTP request through the
 * resolver's Cronet engine on a worker thread, blocking that worker on a latch until
 * CronetResponseCallback fills the result or error holder, then posts a TaskRunnable to hand the
 * response back to the page. finish posts the script's payload to the main thread as a
 * DispatchTask of kind 7. resolverId ties both calls to this page's job.
 */
package app.bridge;

import android.webkit.JavascriptInterface;

import app.dispatch.DispatchTask;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.chromium.net.UrlRequest;
import org.json.JSONException;
import org.json.JSONObject;

import refs.ResultHolder;

/**
 * The object a provider script sees as OnstreamBridge: request sends one HTTP request for it, and
 * finish hands over its final answer.
 */
public final class ResolverBridge {
    public final OnstreamResolver resolver;
    public final String resolverId;

    public ResolverBridge(OnstreamResolver resolver, String resolverId) {
        this.resolver = resolver;
        this.resolverId = resolverId;
    }

    /**
     * requestJson holds url, and optionally method and headers. The answer reaches the script as
     * theme3Response(requestId, response): status, headers and body, or ok false with the error.
     */
    @JavascriptInterface
    public void request(String requestId, String requestJson) {
        // Moved to a worker, so the JavaScript call to request returns at once and the answer
        // arrives later.
        resolver.worker.execute(() -> {
            JSONObject response;
            try {
                JSONObject spec = new JSONObject(requestJson);
                ResultHolder errorHolder = new ResultHolder();
                ResultHolder resultHolder = new ResultHolder();
                CountDownLatch latch = new CountDownLatch(1);
                // The callback runs on the same cached pool, which adds a thread for it, so the
                // worker waiting below does not block it.
                UrlRequest.Builder builder = resolver.cronetEngine.newUrlRequestBuilder(spec.getString("url"),
                        new CronetResponseCallback(errorHolder, latch, new ByteArrayOutputStream(), resultHolder, resolver, spec),
                        resolver.worker);
                builder.setHttpMethod(spec.optString("method", "GET"));
                JSONObject headers = spec.optJSONObject("headers");
                // With no "headers" object the loop never starts, and only the method and url are
                // set.
                for (Iterator<String> names = headers != null ? headers.keys() : null; names != null && names.hasNext(); ) {
                    String name = names.next();
                    builder.addHeader(name, headers.getString(name));
                }
                builder.build().start();
                // The whole request is capped at 30 s; a timeout reaches the script as ok false
                // with this message.
                if (!latch.await(30, TimeUnit.SECONDS)) {
                    throw new IllegalStateException("Provider request timed out");
                }
                if (errorHolder.value != null) {
                    // An error stored by the callback is rethrown here, so it takes the same ok
                    // false path.
                    throw (Exception) errorHolder.value;
                }
                response = (JSONObject) resultHolder.value;
            } catch (Exception e) {
                try {
                    response = new JSONObject().put("ok", false).put("error", String.valueOf(e.getMessage()));
                } catch (JSONException impossible) {
                    throw new IllegalStateException(impossible);
                }
            }
            // Posted to the main thread, where WebView calls have to be made.
            resolver.mainHandler.post(new TaskRunnable(resolver, this, requestId, response));
        });
    }

    /**
     * payload is {"ok":true,"result":{...}} or {"ok":false,"error":"..."}.
     */
    @JavascriptInterface
    public void finish(String payload) {
        // Also posted, because JavaScript interface methods run off the main thread while
        // pendingWebViews is touched only on it.
        resolver.mainHandler.post(new DispatchTask(7, payload, resolver, this));
    }
}
