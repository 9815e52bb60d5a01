package analytics;

/**
 * Stand-in for the analytics connector Remote Config logs through.
 */
public interface AnalyticsProvider {
}
