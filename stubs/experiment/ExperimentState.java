package experiment;

/**
 * Stand-in for Remote Config's personalization state: the tracker holds the analytics supplier
 * and the choice id logged for each arm key.
 */
public class ExperimentState {
    public final PersonalizationTracker tracker;

    public ExperimentState(PersonalizationTracker tracker) {
        this.tracker = tracker;
    }
}
