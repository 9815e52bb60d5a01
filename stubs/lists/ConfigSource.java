package lists;

/**
 * Stand-in for the media player's queue of periods, read as a list.
 */
public interface ConfigSource {
    ItemList toList();
}
