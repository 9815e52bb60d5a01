/*
 * Wraps a value in fixed text; string concatenation prints a null value as null.
 */
package format;

public final class MessageFormatter {

    private MessageFormatter() {
    }

    /**
     * The value between prefix and suffix, e.g. (3, "count ", ".") gives "count 3.".
     */
    public static String format(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
