package lists;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the media player's list of queued periods.
 */
public class ItemList extends ArrayList<Object> {
    public ItemList(Collection<?> items) {
        super(items);
    }
}
