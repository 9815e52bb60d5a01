package common;

/**
 * Base of the static text helper classes; holds nothing itself.
 */
public abstract class ComparableBase {
}
