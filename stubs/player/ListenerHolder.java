package player;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the media player's listener holder: the listener, the event flags gathered for it,
 * whether it needs an iteration-finished event, and whether it was released.
 */
public class ListenerHolder {
    public final Object listener;
    public final FlagsBuilder flagsBuilder = new FlagsBuilder();
    public boolean needsIterationFinishedEvent;
    public boolean released;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }

    public static class FlagsBuilder {
        public final Set<Integer> flags = new HashSet<>();

        public void add(int flag) {
            flags.add(flag);
        }
    }
}
