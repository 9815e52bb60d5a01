package com.google.android.gms.internal.measurement;

/**
 * Stand-in for Google Analytics' queued work that sets the user id.
 */
public class n6_2 implements Runnable {
    private final b7_2 measurement;
    private final String userId;

    public n6_2(b7_2 measurement, String userId, int kind) {
        this.measurement = measurement;
        this.userId = userId;
    }

    @Override
    public void run() {
        measurement.userId = userId;
    }
}
