package plugin;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Stand-in for the analytics plugin: analytics stays null until the plugin is set up.
 */
public class AnalyticsHolder {
    public FirebaseAnalytics analytics;
}
