package experiment;

import java.util.Map;
import java.util.concurrent.Callable;

import request.RequestBody;

/**
 * Stand-in for Remote Config's work: kind 1 stores the custom signals of the request in the
 * context.
 */
public class ExperimentTask implements Callable<Object> {
    private final AsyncContext context;
    private final RequestBody body;

    public ExperimentTask(int kind, AsyncContext context, RequestBody body) {
        this.context = context;
        this.body = body;
    }

    @Override
    public Object call() {
        synchronized (context.customSignals) {
            // Null values are stored as given, while Remote Config removes a custom signal that is
            // set to null.
            context.customSignals.putAll((Map<String, String>) body.params.data);
        }
        return null;
    }
}
