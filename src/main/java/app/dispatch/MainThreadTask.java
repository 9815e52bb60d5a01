/*
 * Delivers a finished background outcome to a MethodResult from a Runnable run on the main thread,
 * choosing success or error by kind.
 */
package app.dispatch;

import channel.MethodResult;

/**
 * Answers a call on the main thread: kind 9 with the value, 10 with the error the value holds.
 */
public final class MainThreadTask implements Runnable {
    public final int kind;
    public final MethodResult result;
    public final Object value;

    public MainThreadTask(int kind, MethodResult result, Object value) {
        this.kind = kind;
        this.result = result;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 9) {
            result.success(value);
            return;
        }
        // Every kind other than 9 takes this path, so value must then be a Throwable; a null
        // message falls back to fixed text.
        String message = ((Throwable) value).getMessage();
        result.error("movie", message != null ? message : "Movie request failed.", null);
    }
}
