package markers;

/**
 * Marks iterators that give the lines of a text.
 */
public interface LineSource {
}
