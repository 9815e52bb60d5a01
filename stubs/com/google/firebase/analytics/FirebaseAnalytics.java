package com.google.firebase.analytics;

import com.google.android.gms.internal.measurement.b7_2;

/**
 * Stand-in for Firebase Analytics: it holds the measurement object that does the work.
 */
public class FirebaseAnalytics {
    public final b7_2 a = new b7_2();
}
