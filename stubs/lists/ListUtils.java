package lists;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for an immutable list, made by copyOf.
 */
public final class ListUtils extends AbstractList<Object> {
    private final List<Object> items;

    private ListUtils(Collection<?> items) {
        this.items = new ArrayList<>(items);
    }

    public static ListUtils copyOf(Collection<?> items) {
        return new ListUtils(items);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
