/*
 * Tests the resolver channel, which loads a provider script listed in the bundled
 * onstream/resolvers assets into a WebView and answers once that script reports back. While a
 * resolve is in flight, its ResolverJob sits in OnstreamResolver.pendingWebViews, and the job's
 * WebView exposes a ResolverBridge under the name OnstreamBridge. One test lets the ScriptWebView
 * shadow run the real script, and one swaps in changed assets to trip the integrity check. The
 * others call the bridge's request and finish methods directly, as the script would, to steer a
 * resolve from inside.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.Looper;

import com.streambloom.streamflix.streamflixreborn.Host;
import com.streambloom.streamflix.streamflixreborn.MainActivity;
import com.sun.net.httpserver.HttpServer;

import example.ScriptWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class OnstreamResolverTest {

    /**
     * An app whose bundled resolver script was changed after its manifest entry was made.
     */
    public static class TamperedActivity extends MainActivity {
        /**
         * Static so the test can set it after the activity already exists; getAssets reads it on
         * every call.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            // With nothing set, the activity uses its real assets, which is why the test clears
            // this field in finally.
            return assets != null ? assets : super.getAssets();
        }
    }

    /**
     * Waits for the WebView of a resolve that was sent, and gives its script's bridge.
     */
    private static ResolverBridge pendingBridge(OnstreamResolver resolver) {
        // If no job appears within runUntil's 20 s limit, the next() below throws
        // NoSuchElementException.
        Host.runUntil(() -> !resolver.pendingWebViews.isEmpty());
        // The tests keep only one resolve in flight at a time, so the first job is the one just
        // sent.
        ResolverJob job = (ResolverJob) resolver.pendingWebViews.values().iterator().next();
        return (ResolverBridge) shadowOf(job.webView).getJavascriptInterface("OnstreamBridge");
    }

    private static List<Object> error(Object reply) {
        return ((List<Object>) reply).subList(0, 2);
    }

    @Test
    @Config(shadows = ScriptWebView.class)
    public void resolveRunsTheListedProviderScript() throws Exception {
        Host host = new Host().startServer();
        Map result = (Map) host.value("resolver", "resolve", Map.of("provider", "gateway", "id", "6"));
        // A successful resolve answers with a map holding the stream url and the headers to send
        // with it.
        assertEquals("http://127.0.0.1:8787/media/6/1.m3u8", result.get("url"));
        assertEquals(Map.of("Referer", "http://127.0.0.1:8787/"), result.get("headers"));
        // An unknown id makes the gateway answer 404, and that status becomes the error message.
        assertEquals(List.of("onstream", "The gateway answered 404."), error(host.call("resolver", "resolve", Map.of("provider", "gateway", "id", "99"))));
        // An unlisted provider fails under the onstream code; only the code is checked.
        assertEquals("onstream", error(host.call("resolver", "resolve", Map.of("provider", "other", "id", "6"))).get(0));
        // Jobs are removed both after success and after failure, so none is left behind.
        assertTrue(host.activity.onstreamResolver.pendingWebViews.isEmpty());
    }

    @Test
    public void aChangedScriptFailsTheIntegrityCheck() throws Exception {
        // The field is still null at this point, so the activity starts with its real assets.
        Host host = new Host(TamperedActivity.class);
        Path apk = Files.createTempFile("tampered", ".apk");
        // This builds a small APK-shaped zip that copies manifest.json and gateway.js from the
        // real assets, under the assets/ prefix AssetManager expects.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(apk))) {
            for (String name : new String[]{"manifest.json", "gateway.js"}) {
                try (InputStream in = host.activity.getAssets().open("onstream/resolvers/" + name)) {
                    zip.putNextEntry(new ZipEntry("assets/onstream/resolvers/" + name));
                    zip.write(in.readAllBytes());
                    // Only the script gets an extra newline, so its bytes no longer match the
                    // unchanged manifest's entry for it.
                    zip.write(name.endsWith(".js") ? "\n".getBytes() : new byte[0]);
                }
            }
        }
        // AssetManager's public constructor and addAssetPath are hidden platform members, so they
        // are reached by reflection.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.toString());
        TamperedActivity.assets = assets;
        try {
            // The changed script is refused before it runs, with the integrity message.
            assertEquals(List.of("onstream", "Resolver integrity check failed."),
                    error(host.call("resolver", "resolve", Map.of("provider", "gateway", "id", "6"))));
        } finally {
            TamperedActivity.assets = null;
        }
    }

    @Test
    public void bridgeErrorsReachTheScriptAndItsAnswerEndsTheCall() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/redirect", exchange -> {
            // The redirect points at a plain-http address, which the bridge refuses, as the
            // assertion below shows.
            exchange.getResponseHeaders().set("Location", "http://127.0.0.1/plain");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/large", exchange -> {
            // A length of 0 means a chunked body of unknown size. The body is 4 MiB plus one byte,
            // one byte past the size the test expects the app to accept.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[4 * 1024 * 1024 + 1]);
            } catch (Exception ignored) {
                // The app stops reading once the limit is passed.
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Host host = new Host();
            OnstreamResolver resolver = host.activity.onstreamResolver;
            // send does not wait, so this list stays empty until the script finishes the resolve.
            List<Object> first = host.send("resolver", "resolve", Map.of("provider", "gateway", "id", "6"));
            ResolverBridge bridge = pendingBridge(resolver);
            // Jobs are keyed by the bridge's resolverId.
            ResolverJob job = (ResolverJob) resolver.pendingWebViews.get(bridge.resolverId);
            // Bridge answers reach the script as JavaScript evaluated in the job's WebView, so the
            // last evaluated string shows the latest answer.
            Supplier<String> evaluated = () -> String.valueOf(shadowOf(job.webView).getLastEvaluatedJavascript());

            // Each request carries an id, and its answer is a call to globalThis.theme3Response
            // with that id first; the waits below rely on that prefix.
            bridge.request("1", "{\"url\":\"" + base + "/redirect\"}");
            Host.runUntil(() -> evaluated.get().startsWith("globalThis.theme3Response(\"1\""));
            assertTrue(evaluated.get().contains("Insecure redirect"));
            bridge.request("2", "{\"url\":\"" + base + "/large\"}");
            Host.runUntil(() -> evaluated.get().startsWith("globalThis.theme3Response(\"2\""));
            assertTrue(evaluated.get().contains("Provider response is too large"));

            // A finish with ok false ends the call, and the script's own error text becomes the
            // message.
            bridge.finish("{\"ok\":false,\"error\":\"No stream for this title.\"}");
            Host.runUntil(() -> !first.isEmpty());
            assertEquals(List.of("onstream", "No stream for this title."), error(first.get(0)));

            List<Object> second = host.send("resolver", "resolve", Map.of("provider", "gateway", "id", "6"));
            // A finish that is not JSON also ends the call, with the invalid-response message.
            pendingBridge(resolver).finish("not json");
            Host.runUntil(() -> !second.isEmpty());
            assertEquals(List.of("onstream", "The provider returned an invalid playback response."), error(second.get(0)));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void afterReleaseNothingAnswers() {
        Host host = new Host();
        OnstreamResolver resolver = host.activity.onstreamResolver;
        List<Object> replies = host.send("resolver", "resolve", Map.of("provider", "gateway", "id", "6"));
        ResolverBridge bridge = pendingBridge(resolver);
        // The activity is destroyed while the script is still pending.
        host.controller.pause().stop().destroy();
        bridge.finish("{\"ok\":true,\"result\":{\"url\":\"https://cdn.test/a.m3u8\"}}");
        // Draining the main looper shows that a finish after release adds no reply, so the list
        // stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), replies);
    }
}
