package player;

/**
 * Stand-in for the media player's media period queue: it tells its analytics collector of each
 * queue update.
 */
public class MediaPeriodQueue {
    public final AnalyticsCollector analyticsCollector;

    public MediaPeriodQueue(AnalyticsCollector analyticsCollector) {
        this.analyticsCollector = analyticsCollector;
    }
}
