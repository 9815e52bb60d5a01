package provider;

/**
 * Stand-in for Remote Config's supplier of the analytics connector; null when analytics is absent.
 */
public interface AnalyticsSupplier {
    Object get();
}
