package com.google.android.gms.internal.measurement;

/**
 * Stand-in for Google Analytics' queued work that sets the user id.
 */
public class SetUserIdWork implements Runnable {
    private final Measurement measurement;
    private final String userId;

    public SetUserIdWork(Measurement measurement, String userId, int kind) {
        this.measurement = measurement;
        this.userId = userId;
    }

    @Override
    public void run() {
        measurement.userId = userId;
    }
}
