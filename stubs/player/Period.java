package player;

/**
 * Stand-in for the media player's period info.
 */
public class Period {
}
