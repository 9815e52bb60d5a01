/*
 * Holds one shared immutable empty map for every caller that needs an empty Map.
 */
package collections;

import java.util.Collections;
import java.util.Map;

public final class EmptyMapHolder {
    // Read-only, so one instance serves every caller.
    public static final Map INSTANCE = Collections.emptyMap();

    private EmptyMapHolder() {
    }
}
