/*
 * Static helpers that always throw standard exceptions, so callers use them where a check fails
 * and control never comes back.
 */
package errors;

public final class Failures {

    private Failures() {
    }

    /**
     * Rejects an argument: always throws IllegalArgumentException with the message.
     */
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * A failed check: always throws IllegalStateException with the message.
     */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
