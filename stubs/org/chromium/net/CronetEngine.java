package org.chromium.net;

import java.util.concurrent.Executor;

/**
 * Stand-in for Cronet's engine, whose native network stack no reachable registry serves: its
 * requests do the HTTP work through HttpURLConnection.
 */
public class CronetEngine {

    /**
     * Concrete here, whereas Cronet builds its engine through CronetEngine.Builder.
     */
    public UrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback, Executor executor) {
        return new UrlRequest.Builder(url, callback, executor);
    }
}
