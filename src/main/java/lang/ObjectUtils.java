/*
 * Small checks for null-safe comparison and for reporting an unset late-initialised property.
 */
package lang;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * Null-safe equals: two nulls are equal, null never equals a value.
     */
    public static boolean areEqual(Object first, Object second) {
        // first's equals decides when first is set, so an asymmetric equals gives order-dependent
        // results.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Reports a property read before it was set.
     */
    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
