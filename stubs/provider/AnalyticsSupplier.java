package provider;

import analytics.AnalyticsProvider;

/**
 * Stand-in for Remote Config's supplier of the analytics connector; null when analytics is absent.
 */
public interface AnalyticsSupplier {
    AnalyticsProvider get();
}
