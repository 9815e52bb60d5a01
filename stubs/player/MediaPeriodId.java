package player;

/**
 * Stand-in for the media player's media period id.
 */
public class MediaPeriodId {
}
