package player;

import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the media player's shared release executor: activeCount counts the queued releases,
 * and the last one shuts the executor down.
 */
public final class ExecutorHolder {
    public static final Object lock = new Object();
    public static int activeCount;
    public static ExecutorService executor;

    private ExecutorHolder() {
    }
}
