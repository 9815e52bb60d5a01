package player;

/**
 * Stand-in for the media player's message: target is what receives it.
 */
public class PlayerMessage {
    public final PlayerMessageTarget target;

    public PlayerMessage(PlayerMessageTarget target) {
        this.target = target;
    }
}
