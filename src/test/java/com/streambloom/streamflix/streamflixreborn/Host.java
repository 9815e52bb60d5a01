package com.streambloom.streamflix.streamflixreborn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.internal.ads.kz1;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import u7.f_2;

/**
 * The Dart side for tests: starts MainActivity, sends calls through its messenger and keeps what
 * the app sends back.
 */
public final class Host {
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    public final f_2 messenger = activity.engine.registrar.messenger;
    // Each message the app sent to the Dart side, as channel then message.
    public final List<Object[]> sent = new ArrayList<>();

    public Host() {
        messenger.dart = (channel, message, reply) -> {
            sent.add(new Object[]{channel, message});
            reply.reply(null);
        };
    }

    /**
     * The reply envelope of one call: a one-element list, an error list, or null for not
     * implemented. Runs the main looper until it comes, for up to 20 s.
     */
    public Object call(String channel, String method, Object arguments) {
        Object[] reply = {this};
        messenger.dispatch(channel, new kz1(method, arguments), answer -> reply[0] = answer);
        long deadline = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        } while (reply[0] == this && System.currentTimeMillis() < deadline);
        if (reply[0] == this) {
            throw new AssertionError("no reply to " + method);
        }
        return reply[0];
    }

    /**
     * The value of a successful call.
     */
    public Object value(String channel, String method, Object arguments) {
        Object reply = call(channel, method, arguments);
        if (!(reply instanceof List) || ((List) reply).size() != 1) {
            throw new AssertionError(method + " answered " + reply);
        }
        return ((List) reply).get(0);
    }
}
