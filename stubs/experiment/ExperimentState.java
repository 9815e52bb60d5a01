package experiment;

import com.google.android.gms.internal.ads.cq1;

/**
 * Stand-in for Remote Config's personalization state: the tracker holds the analytics supplier
 * and the choice id logged for each arm key.
 */
public class ExperimentState {
    public final cq1 tracker;

    public ExperimentState(cq1 tracker) {
        this.tracker = tracker;
    }
}
