/*
 * Serves the Dart "movies" channel by handing every call to a worker thread as a DispatchTask of
 * kind 3. The public helpers are there for that work: request posts form data to the movie API,
 * fetchUrl does a plain GET, startSdk starts the local stream service once, and mainHandler posts
 * back to the main thread. The base URL comes from resources, and the device id is read again on
 * every request.
 */
package app.bridge;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.dispatch.DispatchTask;

import com.streambloom.streamflix.streamflixreborn.MainActivity;
import com.streambloom.streamflix.streamflixreborn.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import channel.MethodCall;
import channel.MethodChannel;
import channel.MethodHandler;
import channel.MethodResult;
import embedding.FlutterEngine;
import p2p.LocalStreamSdk;
import streams.StreamUtil;

/**
 * The movie catalog: each call runs on a worker and is answered on the main thread.
 */
public final class MovieSessionClient implements MethodHandler {
    public final MainActivity activity;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads as needed, so a slow request does not hold up others.
     */
    public final ExecutorService worker = Executors.newCachedThreadPool();
    public final String baseUrl;
    /**
     * Queried on each request rather than cached. String.valueOf in request turns a null id into
     * "null".
     */
    public final Supplier deviceIdSupplier;
    /**
     * 0 means the service has not started. Once set, the port is kept for the object's lifetime.
     */
    private int sdkPort;

    public MovieSessionClient(MainActivity mainActivity, FlutterEngine flutterEngine) {
        this.activity = mainActivity;
        this.baseUrl = mainActivity.getString(R.string.movie_api_base_url);
        this.deviceIdSupplier = () -> Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        new MethodChannel(flutterEngine.registrar.messenger, "movies").setMethodCallHandler(this);
    }

    @Override
    public void handleCall(MethodCall call, MethodResult result) {
        // Returns at once. result goes to the task running on the worker.
        worker.execute(new DispatchTask(3, call, this, result));
    }

    /**
     * Starts the local SDK service on first use; gives its port.
     */
    public synchronized int startSdk() throws IOException {
        if (sdkPort == 0) {
            sdkPort = LocalStreamSdk.start();
        }
        return sdkPort;
    }

    /**
     * Posts the parameters form-encoded to the movie API, with the device id in X-Device-Id, and
     * gives back the body. An HTTP error status throws with the body as message.
     */
    public String request(String path, Map params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Keys and values are turned into strings, so a null value is sent as "null".
        for (Map.Entry entry : (Iterable<Map.Entry>) params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Pairs are joined in the map's iteration order, with spaces encoded as "+". For
            // example, q="a b" and page=2 give q=a+b&page=2.
            form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        // path is appended as given, so the slash between it and baseUrl must come from one of
        // them.
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("X-Device-Id", String.valueOf(deviceIdSupplier.get()));
            // The body is written and closed before readBody asks for the response code, which
            // completes the request.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return readBody(connection);
        } finally {
            // Runs on success and on error, including when readBody throws for an error status.
            connection.disconnect();
        }
    }

    public static String fetchUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return readBody(connection);
        } finally {
            connection.disconnect();
        }
    }

    private static String readBody(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // getErrorStream can return null when there is no error body, which is why the stream is
        // checked for null below.
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                StreamUtil.copy(stream, body);
            }
        }
        // Decoded as UTF-8 whatever charset the response declares.
        String text = body.toString("UTF-8");
        if (code >= 400) {
            // An empty error body gives a message such as "HTTP 404"; otherwise the server's text
            // is the message.
            throw new IOException(text.isEmpty() ? "HTTP " + code : text);
        }
        return text;
    }
}
