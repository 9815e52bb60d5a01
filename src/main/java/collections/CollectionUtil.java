/*
 * Turns an array into an insertion-ordered set; for example, [a, b, a] gives {a, b}.
 */
package collections;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * The elements of the array as a set, in array order; duplicates are kept once.
     */
    public static Set asCollection(Object[] array) {
        return new LinkedHashSet(Arrays.asList(array));
    }
}
