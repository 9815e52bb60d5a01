/*
 * Subclasses supply getSize and element access; size is final and delegates to getSize, so the two
 * always agree.
 */
package collections;

import java.util.AbstractList;

/**
 * Read-only list base whose subclasses give the size through getSize().
 */
public abstract class AbstractIntList extends AbstractList {

    // The argument only picks this constructor; it holds no state.
    protected AbstractIntList(int unused) {
    }

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
