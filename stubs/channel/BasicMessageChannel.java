package channel;

/**
 * Stand-in for Flutter's basic message channel: sends one message to the Dart side and hands its
 * reply on. Values cross unencoded, so the codec is not used.
 */
public class BasicMessageChannel {
    public final BinaryMessenger messenger;
    public final String name;

    /**
     * The taskQueue argument is ignored here, while Flutter runs the channel's handler on the
     * given task queue.
     */
    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue, int flags) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(Object message, BinaryMessenger.Reply reply) {
        messenger.send(name, message, reply);
    }
}
