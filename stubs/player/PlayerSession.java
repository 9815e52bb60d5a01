package player;

/**
 * Stand-in for the media player's session; its owner holds the player state.
 */
public class PlayerSession {
    public final Owner owner = new Owner();

    public static class Owner {
        public Object state = new PlayerState();
    }
}
