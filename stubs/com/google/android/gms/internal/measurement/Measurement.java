package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' measurement object: it runs what is queued on it at once, and
 * keeps the user id and user properties it is given.
 */
public class Measurement {
    public volatile String userId;
    public final Map<String, String> userProperties = new HashMap<>();

    public void queue(Runnable work) {
        work.run();
    }
}
