package experiment;

import java.util.HashMap;
import java.util.Map;

import provider.AnalyticsSupplier;

/**
 * Stand-in for Remote Config's personalization: the supplier of the analytics connector, and the
 * choice id logged for each arm key.
 */
public class PersonalizationTracker {
    public final AnalyticsSupplier analyticsConnector;
    public final Map<String, String> loggedChoiceIds = new HashMap<>();

    public PersonalizationTracker(AnalyticsSupplier analyticsConnector) {
        this.analyticsConnector = analyticsConnector;
    }
}
