package errors;

public final class ErrorLogger {

    private ErrorLogger() {
    }

    /**
     * Rejects an argument: always throws IllegalArgumentException with the message.
     */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
