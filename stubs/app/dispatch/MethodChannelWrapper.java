package app.dispatch;

import u7.f_2;
import u7.l_2;

/**
 * Stand-in for Flutter's basic message channel: sends one message to the Dart side and hands its
 * reply on. Values cross unencoded, so the codec is not used.
 */
public class MethodChannelWrapper {
    public final f_2 messenger;
    public final String name;

    public MethodChannelWrapper(f_2 messenger, String name, l_2 codec, Object taskQueue, int flags) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(Object message, f_2.Reply reply) {
        messenger.send(name, message, reply);
    }
}
