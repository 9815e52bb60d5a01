package f5;

public final class e_2 {

    private e_2() {
    }

    /**
     * Closes after a failure: an error from close is added to cause as suppressed, so cause stays
     * the one that is thrown.
     */
    public static void x(AutoCloseable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }
}
