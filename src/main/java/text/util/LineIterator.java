/*
 * Iterates the lines of a string, splitting at "\n", "\r" or "\r\n" and leaving out the break
 * itself. hasNext finds the next line end and caches it in state, lineEnd and nextStep, so
 * repeated hasNext calls do not rescan. next returns the cached line and moves position past the
 * break. Text ending in a break yields a final empty line, and empty text yields one empty line.
 */
package text.util;

import java.util.Iterator;

import exceptions.ThrowUtil;
import markers.LineSource;

public final class LineIterator implements Iterator, LineSource {

    // 0: next line not computed yet, 1: next line ready, 2: no more lines
    public int state;
    public int position;
    public int lineEnd;
    // Length of the line break after the current line, -1 after the last line
    public int nextStep;
    public final String text;

    public LineIterator(String text) {
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        if (state != 0) {
            return state == 1;
        }

        // A negative step means the previous line ran to the end of the text, so nothing is left.
        if (nextStep < 0) {
            state = 2;
            return false;
        }
        int end = text.length();
        int step = 2;
        int index = position;
        int length = text.length();
        while (true) {
            if (index >= length) {
                step = -1;
                break;
            }
            char c = text.charAt(index);
            if (c != '\n' && c != '\r') {
                index++;
                continue;
            }
            // A '\r' directly followed by '\n' keeps step 2 so both characters are skipped, while
            // a lone '\n' or '\r' uses 1. For "a\r\nb", the first line ends at 1 and the next
            // starts at 3.
            if (c != '\r' || index + 1 >= text.length() || text.charAt(index + 1) != '\n') {
                step = 1;
            }
            end = index;
            break;
        }
        state = 1;
        nextStep = step;
        lineEnd = end;
        return true;
    }

    @Override
    public Object next() {
        if (hasNext()) {
            state = 0;
            int end = lineEnd;
            int start = position;
            position = nextStep + end;
            return text.subSequence(start, end).toString();
        } else {
            ThrowUtil.noSuchElement();
        }
        return null;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
