package u0;

/**
 * Stand-in for the media player's listener event: what to tell one listener.
 */
public interface j_2 {
    void a(Object listener);
}
