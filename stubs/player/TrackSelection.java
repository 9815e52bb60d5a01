package player;

/**
 * Stand-in for the media player's track selection: the source picked, if any, under its key.
 */
public class TrackSelection {
    private final MediaSource source;
    private final int key;

    public TrackSelection(MediaSource source, int key) {
        this.source = source;
        this.key = key;
    }

    public MediaSource source() {
        return source;
    }

    public int key() {
        return key;
    }
}
