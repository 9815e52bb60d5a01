/*
 * Wraps a Throwable so a result slot can carry a failure instead of a value.
 */
package lang;

/**
 * A failed result, holding what was thrown in place of the value.
 */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
