package cache;

import com.google.android.gms.common.internal.g_2;

import task.TaskContext;

/**
 * Stand-in for the media player's analytics state: the media period queue tracker and the player.
 */
public class ConfigCache {
    public final g_2 queueTracker;
    public final TaskContext taskContext;

    public ConfigCache(g_2 queueTracker, TaskContext taskContext) {
        this.queueTracker = queueTracker;
        this.taskContext = taskContext;
    }
}
