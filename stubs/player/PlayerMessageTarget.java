package player;

/**
 * Stand-in for the receiver of the media player's messages: the message type, and its payload.
 */
public interface PlayerMessageTarget {
    void handleMessage(int messageType, Object message);
}
