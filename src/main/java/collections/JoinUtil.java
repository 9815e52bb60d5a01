/*
 * Builds delimited text from iterables and byte arrays. The byte form boxes each byte into a list.
 * The string forms apply the default-argument mask. All of them end in joinTo, which writes to an
 * Appendable.
 */
package collections;

import java.io.IOException;
import java.util.ArrayList;

import functions.Invokable;

public final class JoinUtil {

    private JoinUtil() {
    }

    /**
     * Appends prefix, the elements split by separator and postfix. transform turns each element
     * into text; without it elements are appended as they are. truncated is what a length limit
     * would end with, and no limit is set here.
     */
    public static Appendable joinTo(Iterable iterable, Appendable buffer, CharSequence separator, CharSequence prefix,
                                    CharSequence postfix, CharSequence truncated, Invokable transform) {
        try {
            buffer.append(prefix);
            int count = 0;
            for (Object element : iterable) {
                // count is raised before the test, so a separator goes only between elements; for
                // example, [1, 2, 3] with ", " gives 1, 2, 3.
                if (++count > 1) {
                    buffer.append(separator);
                }
                // transform must return a CharSequence, or this cast throws ClassCastException.
                buffer.append(transform != null ? (CharSequence) transform.invoke(element) : String.valueOf(element));
            }
            buffer.append(postfix);
            return buffer;
        } catch (IOException e) {
            // StringBuilder never throws IOException, but other Appendables can; the checked error
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Bits of mask mark the arguments left at their defaults: 2 prefix "", 4 postfix "", 32 no
     * transform.
     */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix,
                                      CharSequence postfix, Invokable transform, int mask) {
        // A set bit overrides whatever value the caller passed; for example, mask 6 clears both
        // prefix and postfix.
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        if ((mask & 32) != 0) {
            transform = null;
        }
        return joinTo(iterable, new StringBuilder(), separator, prefix, postfix, "...", transform).toString();
    }

    /**
     * Joins the bytes, each turned into text by transform, with separator between them; mask
     * marks the arguments left at their defaults as the Iterable form reads it.
     */
    public static String joinToString(byte[] bytes, CharSequence separator, Invokable transform, int mask) {
        // Sized to the byte count up front, so adding the boxed bytes never grows the list.
        ArrayList list = new ArrayList(bytes.length);
        for (byte b : bytes) {
            list.add(b);
        }
        // prefix and postfix are passed as null, so mask should set bits 2 and 4; StringBuilder
        // appends a null CharSequence as the text null.
        return joinToString(list, separator, null, null, transform, mask);
    }
}
