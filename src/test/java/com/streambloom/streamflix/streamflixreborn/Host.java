/*
 * Stands in for the Dart side of the app's channels in Robolectric tests. It sets up MainActivity,
 * swaps the messenger's dart hook so every message the app sends is recorded and answered at once,
 * and sends calls in through messenger.dispatch. send only starts a call. call pumps the main
 * looper until a reply envelope arrives, and value also insists that the envelope is a one-element
 * success. Everything is driven on the main looper by runUntil, which also yields so background
 * threads can make progress.
 */
package com.streambloom.streamflix.streamflixreborn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import channel.BinaryMessenger;
import channel.MethodCall;
import movieapi.MovieApiServer;

/**
 * The Dart side for tests: starts MainActivity, sends calls through its messenger and keeps what
 * the app sends back.
 */
public final class Host {
    /**
     * Kept so tests can drive the activity's lifecycle, for example pausing and destroying it.
     */
    public final ActivityController<? extends MainActivity> controller;
    public final MainActivity activity;
    public final BinaryMessenger messenger;
    // Each message the app sent to the Dart side, as channel then message.
    public final List<Object[]> sent = new ArrayList<>();

    public Host() {
        this(MainActivity.class);
    }

    public Host(Class<? extends MainActivity> activityClass) {
        // setup() takes the activity through creation and resume until it is visible.
        controller = Robolectric.buildActivity(activityClass).setup();
        activity = controller.get();
        messenger = activity.engine.registrar.messenger;
        // Every outgoing message is recorded and answered with null at once, so code in the app
        // that waits for a Dart reply carries on.
        messenger.dart = (channel, message, reply) -> {
            sent.add(new Object[]{channel, message});
            reply.reply(null);
        };
    }

    /**
     * Starts the movie API and gateway stand-in at the address the app's settings give.
     */
    public Host startServer() throws Exception {
        // Both values come from the app's string resources, so the server listens where the app
        // looks.
        MovieApiServer.start(activity.getString(R.string.movie_api_base_url), activity.getString(R.string.onstream_gateway_secret));
        return this;
    }

    /**
     * Sends a call without waiting; its reply envelope is added to the list when it comes.
     */
    public List<Object> send(String channel, String method, Object arguments) {
        List<Object> replies = new ArrayList<>();
        // Replies are added to the list as they come in, possibly on a later looper pass.
        messenger.dispatch(channel, new MethodCall(method, arguments), replies::add);
        return replies;
    }

    /**
     * Runs the main looper until done, for up to 20 s.
     */
    public static void runUntil(BooleanSupplier done) {
        // 20000 ms is the 20 s limit.
        long deadline = System.currentTimeMillis() + 20000;
        do {
            // Idling runs every queued main-looper task. The loop always idles at least once, even
            // when done is already true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
    }

    /**
     * The reply envelope of one call: a one-element list, an error list, or null for not
     * implemented.
     */
    public Object call(String channel, String method, Object arguments) {
        List<Object> replies = send(channel, method, arguments);
        runUntil(() -> !replies.isEmpty());
        // Only a timeout leaves the list empty; the AssertionError names the method.
        if (replies.isEmpty()) {
            throw new AssertionError("no reply to " + method);
        }
        return replies.get(0);
    }

    /**
     * The value of a successful call.
     */
    public Object value(String channel, String method, Object arguments) {
        Object reply = call(channel, method, arguments);
        // Error envelopes hold more than one element, and a not-implemented null is not a List, so
        // both fail here.
        if (!(reply instanceof List) || ((List) reply).size() != 1) {
            throw new AssertionError(method + " answered " + reply);
        }
        return ((List) reply).get(0);
    }
}
