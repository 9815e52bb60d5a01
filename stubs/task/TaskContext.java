package task;

import result.ResultProvider;

/**
 * Stand-in for the media player: current gives its timeline.
 */
public class TaskContext implements ResultProvider {
    public Object timeline;

    @Override
    public Object current() {
        return timeline;
    }
}
