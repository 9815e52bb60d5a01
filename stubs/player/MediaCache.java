package player;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the media player's source cache: store.entries maps a track key to its source.
 */
public class MediaCache {
    public final Store store = new Store();

    public static class Store {
        public final Map<Integer, MediaSource> entries = new HashMap<>();
    }
}
