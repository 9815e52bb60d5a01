package experiment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for Remote Config's client: the executor its work runs on, and the custom signals it
 * keeps.
 */
public class AsyncContext {
    public final Executor executor;
    public final Map<String, String> customSignals = new HashMap<>();

    public AsyncContext(Executor executor) {
        this.executor = executor;
    }
}
