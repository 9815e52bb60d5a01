package player;

/**
 * Stand-in for the media player's audio sink listener, told when an audio track was released.
 */
public interface AudioSinkListener {
    void onAudioTrackReleased();
}
