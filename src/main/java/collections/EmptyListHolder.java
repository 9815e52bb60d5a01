/*
 * Holds one shared immutable empty list for every caller that needs an empty List.
 */
package collections;

import java.util.Collections;
import java.util.List;

public final class EmptyListHolder {
    // Read-only, so one instance serves every caller.
    public static final List INSTANCE = Collections.emptyList();

    private EmptyListHolder() {
    }
}
