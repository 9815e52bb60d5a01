/*
 * Drives the app end to end from a script file. After building MainActivity and starting the local
 * movie API server, it swaps the messenger's Dart-bound handler for one that prints and answers
 * null. Each script line then goes either to Device or to messenger.dispatch. A shared counter of
 * unanswered calls lets "&" lines overlap, and the run ends by pumping the main looper until every
 * reply has arrived or 30 s have passed.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.bridge.OnstreamResolver;

import com.streambloom.streamflix.streamflixreborn.MainActivity;
import com.streambloom.streamflix.streamflixreborn.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import channel.BinaryMessenger;
import channel.MethodCall;
import movieapi.MovieApiServer;

/**
 * Does the Dart side's part: starts MainActivity under Robolectric, sends each call of the file
 * named by -Dcalls (one a line: channel, method, JSON arguments; "&" first sends without waiting)
 * through the engine's messenger, and prints each reply and each call the app makes to the Dart
 * side. "$CACHE" stands for the app's cache folder; a line starting with "@" is done by the device
 * instead (see Device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebView.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The servers the app talks to, at the addresses its settings give.
        MovieApiServer.start(activity.getString(R.string.movie_api_base_url), activity.getString(R.string.onstream_gateway_secret));
        BinaryMessenger messenger = activity.engine.registrar.messenger;
        // Every call the app makes toward Dart is printed with its payload and answered with null,
        // so the app never waits on a Dart reply.
        messenger.dart = (channel, message, reply) -> {
            System.out.println("-> " + channel + " " + describe(message));
            reply.reply(null);
        };
        // Kept in an array so the reply lambdas can change it. It counts calls sent and not yet
        // answered, across both waiting and "&" lines.
        int[] waiting = new int[1];
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Substitution happens before the blank and "#" checks, so "$CACHE" works anywhere in
            // a line, device lines included.
            line = line.trim().replace("$CACHE", activity.getCacheDir().getCanonicalPath());
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("@")) {
                // For example, @stage {"versionName":"2.0","versionCode":2} splits into the action
                // "stage" and the JSON text that Device receives as args.
                String[] parts = line.substring(1).split(" ", 2);
                if (parts[0].equals("install-status")) {
                    // The system reports on a session once the app has committed it.
                    runLooper(() -> activity.apkUpdater.sessionId != null);
                }
                System.out.println("@ " + Device.act(activity, parts[0], parts.length > 1 ? (JSONObject) new JSONTokener(parts[1]).nextValue() : null));
                continue;
            }
            // "&" sends without waiting for the reply, which is printed when it comes.
            boolean wait = !line.startsWith("&");
            // Splits into channel, method and the rest, so the JSON arguments may contain spaces.
            // For example, movies list {"page":1} gives channel movies, method list and arguments
            // {"page":1}.
            String[] parts = line.substring(wait ? 0 : 1).trim().split(" ", 3);
            // JSON to the values Flutter's codec gives: maps, lists, Integer where it fits.
            Object arguments = parts.length > 2 ? OnstreamResolver.jsonToMap(new JSONObject("{\"v\":" + parts[2] + "}")).get("v") : null;
            // Flag for this line's own reply, kept apart from the shared count.
            boolean[] answered = new boolean[1];
            waiting[0]++;
            messenger.dispatch(parts[0], new MethodCall(parts[1], arguments), reply -> {
                System.out.println(parts[0] + " " + parts[1] + ": " + describeReply(reply));
                answered[0] = true;
                waiting[0]--;
            });
            // For a waiting line this pumps until the reply comes or 30 s pass. For an "&" line
            // the loop still idles the looper once, so the call gets started.
            runLooper(() -> !wait || answered[0]);
        }
        // Last, collects the replies of "&" calls that are still outstanding.
        runLooper(() -> waiting[0] == 0);
        if (waiting[0] > 0) {
            System.out.println(waiting[0] + " call(s) never answered");
        }
    }

    /**
     * Runs the main looper until done says so, for up to 30 s.
     */
    static void runLooper(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The body runs at least once even if done is already true. The sleep gives worker threads
        // time to post back to the main looper.
        long deadline = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
    }

    /**
     * As Flutter's method codec encodes it, a null reply means notImplemented and a one-element
     * list is a success. Otherwise element 0 is the error code and element 1 the message.
     */
    static String describeReply(Object reply) {
        if (reply == null) {
            return "not implemented";
        }
        List envelope = (List) reply;
        return envelope.size() == 1 ? toJson(envelope.get(0)) : "error " + envelope.get(0) + ": " + envelope.get(1);
    }

    static String describe(Object message) {
        return message instanceof MethodCall ? ((MethodCall) message).method + " " + toJson(((MethodCall) message).arguments) : toJson(message);
    }

    /**
     * Strings are quoted here because JSONObject.wrap returns a String unchanged, and
     * String.valueOf would then print it without quotes.
     */
    static String toJson(Object value) {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value));
    }
}
