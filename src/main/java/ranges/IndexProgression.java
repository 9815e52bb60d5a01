/*
 * Iterates ints from first to last by step. The constructor normalises last so that stepping lands
 * on it exactly, and the iterator stops on that equality.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The ints from first towards last by a positive step. last is the final value actually reached,
 * so 0..9 by 4 gives last 8; a first past last gives an empty progression.
 */
public class IndexProgression implements Iterable {
    /**
     * first 1 above last 0 makes hasNext false from the start.
     */
    public static final IndexProgression EMPTY = new IndexProgression(1, 0, 1);

    public final int first;
    public final int last;
    public final int step;

    public IndexProgression(int first, int last, int step) {
        this.first = first;
        // Trims last to the final reachable value: first 0, last 9, step 4 gives 9 - 9 % 4 = 8.
        // The long cast keeps last - first from overflowing.
        this.last = first >= last ? last : last - (int) (((long) last - first) % step);
        this.step = step;
    }

    @Override
    public IndexIterator iterator() {
        return new IndexIterator();
    }

    public final class IndexIterator implements Iterator {
        // True while nextInt has a value to give.
        public boolean hasNext = first <= last;
        private int next = first;

        public int nextInt() {
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            int value = next;
            // Stopping on equality means next += step never runs past last, so no int overflow
            // occurs when last is near Integer.MAX_VALUE.
            if (value == last) {
                hasNext = false;
            } else {
                next += step;
            }
            return value;
        }

        @Override
        public boolean hasNext() {
            return hasNext;
        }

        @Override
        public Object next() {
            return nextInt();
        }
    }
}
