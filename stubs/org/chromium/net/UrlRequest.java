package org.chromium.net;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for Cronet's request, over HttpURLConnection. As in Cronet, every step runs on the
 * executor and ends in a callback: a redirect waits for followRedirect or cancel, a started
 * response waits for read, each read fills the caller's buffer, and the request ends in exactly
 * one of succeeded, failed or canceled. A callback that throws fails the request.
 */
public class UrlRequest {

    public abstract static class Callback {
        public abstract void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) throws Exception;

        public abstract void onResponseStarted(UrlRequest request, UrlResponseInfo info) throws Exception;

        public abstract void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) throws Exception;

        public abstract void onSucceeded(UrlRequest request, UrlResponseInfo info);

        public abstract void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error);

        public void onCanceled(UrlRequest request, UrlResponseInfo info) {
        }
    }

    public static class Builder {
        private final String url;
        private final Callback callback;
        private final Executor executor;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String method = "GET";

        Builder(String url, Callback callback, Executor executor) {
            this.url = url;
            this.callback = callback;
            this.executor = executor;
        }

        public Builder setHttpMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public UrlRequest build() {
            return new UrlRequest(this);
        }
    }

    private final Builder spec;
    private String url;
    private HttpURLConnection connection;
    private InputStream body;
    private UrlResponseInfo info;
    private boolean done;

    private UrlRequest(Builder spec) {
        this.spec = spec;
        this.url = spec.url;
    }

    /**
     * Starting again reconnects here, and so does followRedirect with no redirect pending; Cronet
     * throws IllegalStateException in both cases.
     */
    public void start() {
        step(this::connect);
    }

    public void followRedirect() {
        step(this::connect);
    }

    /**
     * Any buffer is taken here at any time, even a non-direct or full one; Cronet's read throws
     * for such buffers and when no read is expected.
     */
    public void read(ByteBuffer buffer) {
        step(() -> {
            byte[] chunk = new byte[buffer.remaining()];
            int count = body.read(chunk);
            if (count < 0) {
                finish();
                spec.callback.onSucceeded(this, info);
            } else {
                buffer.put(chunk, 0, count);
                spec.callback.onReadCompleted(this, info, buffer);
            }
        });
    }

    public void cancel() {
        step(() -> {
            finish();
            spec.callback.onCanceled(this, info);
        });
    }

    private void connect() throws Exception {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(spec.method);
        for (Map.Entry<String, String> header : spec.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        int code = connection.getResponseCode();
        Map<String, List<String>> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The null key is the status line, not a header.
            if (header.getKey() != null) {
                headers.put(header.getKey(), header.getValue());
            }
        }
        info = new UrlResponseInfo(code, headers);
        String location = connection.getHeaderField("Location");
        if (code >= 300 && code < 400 && location != null) {
            url = new URL(new URL(url), location).toString();
            connection.disconnect();
            spec.callback.onRedirectReceived(this, info, url);
            return;
        }
        body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (body == null) {
            body = InputStream.nullInputStream();
        }
        spec.callback.onResponseStarted(this, info);
    }

    private interface Step {
        void run() throws Exception;
    }

    /**
     * Runs one step on the executor unless the request has already ended; a failure ends it.
     */
    private void step(Step step) {
        // Connecting and reading block the given executor here, whereas Cronet does its network
        // work on its own thread and runs only callbacks on the executor.
        spec.executor.execute(() -> {
            synchronized (this) {
                if (done) {
                    return;
                }
                try {
                    step.run();
                } catch (Exception e) {
                    if (!done) {
                        finish();
                        // A throwing callback arrives as a plain CronetException here, not as
                        // Cronet's CallbackException.
                        spec.callback.onFailed(this, info, e instanceof CronetException ? (CronetException) e
                                : new CronetException(e.getMessage(), e));
                    }
                }
            }
        });
    }

    private void finish() {
        done = true;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
