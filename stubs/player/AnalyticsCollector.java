package player;

/**
 * Stand-in for the media player's analytics collector: its media period queue tracker and the
 * player.
 */
public class AnalyticsCollector {
    public final MediaPeriodQueueTracker mediaPeriodQueueTracker;
    public final Player player;

    public AnalyticsCollector(MediaPeriodQueueTracker mediaPeriodQueueTracker, Player player) {
        this.mediaPeriodQueueTracker = mediaPeriodQueueTracker;
        this.player = player;
    }
}
