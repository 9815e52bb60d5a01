package com.google.firebase.analytics;

import com.google.android.gms.internal.measurement.Measurement;

/**
 * Stand-in for Firebase Analytics: it holds the measurement object that does the work.
 */
public class FirebaseAnalytics {
    public final Measurement measurement = new Measurement();
}
