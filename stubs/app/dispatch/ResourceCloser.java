package app.dispatch;

import com.google.android.gms.internal.ads.tk0;

/**
 * Stand-in for the media player's posted notice: kind 0 tells the listener its track was released.
 */
public class ResourceCloser implements Runnable {
    private final tk0 listener;

    public ResourceCloser(int kind, tk0 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onReleased();
    }
}
