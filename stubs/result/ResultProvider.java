package result;

/**
 * Stand-in for the media player's timeline source.
 */
public interface ResultProvider {
    Object current();
}
