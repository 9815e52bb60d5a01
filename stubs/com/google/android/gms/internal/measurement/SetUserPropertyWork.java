package com.google.android.gms.internal.measurement;

/**
 * Stand-in for Google Analytics' queued work that sets one user property.
 */
public class SetUserPropertyWork implements Runnable {
    private final Measurement measurement;
    private final String name;
    private final String value;

    public SetUserPropertyWork(Measurement measurement, String name, String value, int kind) {
        this.measurement = measurement;
        this.name = name;
        this.value = value;
    }

    @Override
    public void run() {
        synchronized (measurement.userProperties) {
            measurement.userProperties.put(name, value);
        }
    }
}
