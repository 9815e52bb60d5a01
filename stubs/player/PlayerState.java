package player;

/**
 * Stand-in for the media player's state: its controller and the key of the current track.
 */
public class PlayerState {
    public final PlayerController controller = new PlayerController();
    public String currentKey;
}
