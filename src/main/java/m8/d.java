package m8;

/**
 * A failed result, holding what was thrown in place of the value.
 */
public final class d {
    public final Throwable exception;

    public d(Throwable exception) {
        this.exception = exception;
    }
}
