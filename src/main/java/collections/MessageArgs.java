/*
 * Wraps varargs in a read-only list view backed by the array, so changing that array changes the
 * list.
 */
package collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MessageArgs {

    private MessageArgs() {
    }

    /**
     * Read-only list of the given elements, in order; null elements are kept.
     */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements));
    }
}
