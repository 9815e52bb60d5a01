package text.util;

/**
 * Base of the static text helper classes; holds nothing itself.
 */
public abstract class StringBase {
}
