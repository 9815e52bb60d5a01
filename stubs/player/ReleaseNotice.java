package player;

/**
 * Stand-in for the media player's posted notice: kind 0 tells the listener its track was released.
 */
public class ReleaseNotice implements Runnable {
    private final AudioSinkListener listener;

    public ReleaseNotice(int kind, AudioSinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAudioTrackReleased();
    }
}
