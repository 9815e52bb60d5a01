package k7;

/**
 * Stand-in for a bundled library's message target: c is the receiver of its messages.
 */
public class e_2 {
    public final Object c;

    public e_2(Object c) {
        this.c = c;
    }
}
