package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.internal.ads.kz1;
import com.streambloom.streamflix.streamflixreborn.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import u7.f_2;

/**
 * Does the Dart side's part: starts MainActivity under Robolectric, sends each call of the file
 * named by -Dcalls (one a line: channel, method, JSON arguments) through the engine's messenger,
 * and prints each reply and each call the app makes to the Dart side.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        f_2 messenger = activity.engine.registrar.messenger;
        messenger.dart = (channel, message, reply) -> {
            System.out.println("-> " + channel + " " + describe(message));
            reply.reply(null);
        };
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.trim().split(" ", 3);
            Object arguments = parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null;
            Object[] answer = new Object[1];
            boolean[] answered = new boolean[1];
            messenger.dispatch(parts[0], new kz1(parts[1], arguments), reply -> {
                answer[0] = reply;
                answered[0] = true;
            });
            long deadline = System.currentTimeMillis() + 30000;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            } while (!answered[0] && System.currentTimeMillis() < deadline);
            System.out.println(parts[0] + " " + parts[1] + ": " + (answered[0] ? describeReply(answer[0]) : "no reply"));
        }
    }

    static String describeReply(Object reply) {
        if (reply == null) {
            return "not implemented";
        }
        List envelope = (List) reply;
        return envelope.size() == 1 ? toJson(envelope.get(0)) : "error " + envelope.get(0) + ": " + envelope.get(1);
    }

    static String describe(Object message) {
        return message instanceof kz1 ? ((kz1) message).B + " " + toJson(((kz1) message).C) : toJson(message);
    }

    static String toJson(Object value) {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value));
    }

    /**
     * JSON to the values Flutter's codec gives: maps, lists, Integer where it fits, else Long or
     * Double.
     */
    static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map map = new LinkedHashMap();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List list = new ArrayList();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
