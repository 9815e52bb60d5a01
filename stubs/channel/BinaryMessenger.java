package channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Flutter engine's binary messenger, which no registry serves. Both sides send
 * through it by channel name; messages cross as Java values, unencoded. The Dart side is whoever
 * sets dart: the example's host, or a test.
 */
public class BinaryMessenger {

    public interface Reply {
        void reply(Object reply);
    }

    public interface MessageHandler {
        void onMessage(Object message, Reply reply);
    }

    /**
     * The Dart side, receiving what the app sends.
     */
    public interface DartReceiver {
        void onMessage(String channel, Object message, Reply reply);
    }

    private final Map<String, MessageHandler> handlers = new ConcurrentHashMap<>();
    public volatile DartReceiver dart;

    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * From the app to the Dart side. With no Dart side listening the reply is null, as for a
     * channel nobody handles.
     */
    public void send(String channel, Object message, Reply reply) {
        Reply callback = reply != null ? reply : ignored -> {
        };
        DartReceiver receiver = dart;
        if (receiver != null) {
            // Flutter's send returns at once and the reply arrives later on the platform thread;
            // here the Dart side runs on the calling thread, before send returns.
            receiver.onMessage(channel, message, callback);
        } else {
            callback.reply(null);
        }
    }

    /**
     * From the Dart side to the app's handler of the channel; a channel with no handler replies
     * null.
     */
    public void dispatch(String channel, Object message, Reply reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, reply);
        } else {
            reply.reply(null);
        }
    }
}
