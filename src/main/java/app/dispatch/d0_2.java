package app.dispatch;

public final class d0_2 {

    private d0_2() {
    }

    /**
     * A failed check: always throws IllegalStateException with the message.
     */
    public static void p(String message) {
        throw new IllegalStateException(message);
    }
}
