package analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics connector: it keeps each event it logs, as name then parameters.
 */
public class AnalyticsLogger implements AnalyticsProvider {
    public final List<Object[]> events = new ArrayList<>();

    /**
     * Events are only kept in this list; the real connector sends them on to analytics.
     */
    public synchronized void logEvent(String name, Bundle params) {
        events.add(new Object[]{name, params});
    }
}
