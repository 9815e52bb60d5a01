package u0;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the media player's listener holder: a the listener, b the event flags gathered for
 * it, c whether it needs an iteration-finished event, d whether it was released.
 */
public class l_2 {
    public final Object a;
    public final Flags b = new Flags();
    public boolean c;
    public boolean d;

    public l_2(Object listener) {
        this.a = listener;
    }

    public static class Flags {
        public final Set<Integer> flags = new HashSet<>();

        public void a(int flag) {
            flags.add(flag);
        }
    }
}
