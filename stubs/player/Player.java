package player;

/**
 * Stand-in for the media player: getCurrentTimeline gives its timeline.
 */
public class Player {
    public Object timeline;

    public Object getCurrentTimeline() {
        return timeline;
    }
}
