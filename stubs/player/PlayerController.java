package player;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the media player's controller: refresh applies a dirty cache to the active sources.
 */
public class PlayerController {
    public final MediaCache cache = new MediaCache();
    public boolean dirty;
    public Map<Integer, MediaSource> active = new HashMap<>();

    public void refresh() {
        if (dirty) {
            active = new HashMap<>(cache.store.entries);
            dirty = false;
        }
    }
}
