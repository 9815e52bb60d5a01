package player;

/**
 * Stand-in for the media player's media source.
 */
public class MediaSource {
}
