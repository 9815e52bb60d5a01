package player;

import com.google.common.collect.ImmutableList;

/**
 * Stand-in for the media player's media period queue tracker: the period info, the queue, the
 * timeline last applied, and the periods the player is at, is playing and is reading.
 */
public class MediaPeriodQueueTracker {
    public Period period;
    public ImmutableList mediaPeriodQueue;
    public Object timeline;
    public MediaPeriodId currentPlayerMediaPeriod;
    public MediaPeriodId playingMediaPeriod;
    public MediaPeriodId readingMediaPeriod;

    /**
     * The period the player is at: the playing one when the queue holds it, else the queue's
     * first, else null.
     */
    public static MediaPeriodId findCurrentPlayerMediaPeriodInQueue(Player player, ImmutableList queue, MediaPeriodId playing, Period period) {
        if (playing != null && queue.contains(playing)) {
            return playing;
        }
        return queue.isEmpty() ? null : (MediaPeriodId) queue.get(0);
    }

    /**
     * Applies the player's current timeline.
     */
    public void updateMediaPeriodTimelines(Object timeline) {
        this.timeline = timeline;
    }
}
