package player;

/**
 * Stand-in for the media player's listener event: what to tell one listener.
 */
public interface ListenerEvent {
    void invoke(Object listener);
}
