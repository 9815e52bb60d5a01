package p2p;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the local streaming SDK, a native service no registry serves. It listens on
 * loopback: /control?msg=verify&device_id=..&ts=.. answers the signature of device_id and ts, and
 * /resource.m3u8 or /resource.mp4 ?src=<Base64 URL> proxies that source.
 */
public final class LocalStreamSdk {
    private static final byte[] KEY = "local-stream-sdk".getBytes(StandardCharsets.UTF_8);
    private static HttpServer server;

    private LocalStreamSdk() {
    }

    /**
     * Starts the service once; gives its port.
     */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", LocalStreamSdk::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    /**
     * Lower-case hex HMAC-SHA256 of the device id and time, which the movie API checks.
     */
    public static String sign(String deviceId, String ts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((deviceId + ":" + ts).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // src is raw Base64, whose '+' must not become a space.
                String value = pair.substring(eq + 1);
                params.put(pair.substring(0, eq), pair.startsWith("src=") ? value : URLDecoder.decode(value, "UTF-8"));
            }
        }
        if (path.equals("/control") && "verify".equals(params.get("msg")) && params.containsKey("device_id")) {
            send(exchange, 200, "text/plain", sign(params.get("device_id"), params.get("ts")).getBytes(StandardCharsets.UTF_8));
        } else if ((path.equals("/resource.m3u8") || path.equals("/resource.mp4")) && params.containsKey("src")) {
            String source = new String(Base64.getDecoder().decode(params.get("src")), StandardCharsets.UTF_8);
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            int code = connection.getResponseCode();
            try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                send(exchange, code, connection.getContentType(), in == null ? new byte[0] : in.readAllBytes());
            }
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
