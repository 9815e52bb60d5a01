package com.google.android.gms.internal.measurement;

/**
 * Stand-in for Google Analytics' queued work that sets one user property.
 */
public class k6_2 implements Runnable {
    private final b7_2 measurement;
    private final String name;
    private final String value;

    public k6_2(b7_2 measurement, String name, String value, int kind) {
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
