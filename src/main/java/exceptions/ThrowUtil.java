/*
 * Throws NoSuchElementException, for example when an iterator has run out.
 */
package exceptions;

import java.util.NoSuchElementException;

public final class ThrowUtil {

    private ThrowUtil() {
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
