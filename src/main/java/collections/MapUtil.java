/*
 * Builds ordered maps from name-value pairs, presizing the LinkedHashMap so filling it does not
 * rehash.
 */
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import model.QueryParam;

public final class MapUtil {

    private MapUtil() {
    }

    /**
     * Keeps the pairs in insertion order; a repeated name keeps its first place and its last value.
     */
    public static Map mapOf(QueryParam... pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        for (QueryParam pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    /**
     * Initial HashMap capacity that holds expectedSize entries at the default 0.75 load factor
     * without resizing.
     */
    public static int mapCapacity(int expectedSize) {
        // Sizes below 3 get size plus one; otherwise size / 0.75 plus one is used. For example, 2
        // gives 3, and 6 gives (int) (6 / 0.75 + 1) = 9.
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f);
    }
}
