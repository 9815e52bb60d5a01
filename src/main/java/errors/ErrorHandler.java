/*
 * Callback that receives the Throwable when an operation fails.
 */
package errors;

public interface ErrorHandler {
    void onError(Throwable error);
}
