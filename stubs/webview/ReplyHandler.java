package webview;

import java.util.List;

import channel.BinaryMessenger;
import functions.Invokable;
import lang.Failure;
import lang.Unit;

/**
 * Stand-in for the WebView plugin's reply handler: the Dart side's reply reaches callback as Unit,
 * or as a failed result holding a PigeonError when the reply is an error list or never came.
 */
public class ReplyHandler implements BinaryMessenger.Reply {
    private final Invokable callback;

    public ReplyHandler(int kind, Invokable callback) {
        this.callback = callback;
    }

    @Override
    public void reply(Object reply) {
        if (reply == null) {
            callback.invoke(new Failure(new PigeonError("channel-error", "Unable to establish connection on channel.", "")));
        } else if (reply instanceof List && ((List) reply).size() > 1) {
            List error = (List) reply;
            callback.invoke(new Failure(new PigeonError((String) error.get(0), (String) error.get(1), error.get(2))));
        } else {
            // A non-null reply that is not a list counts as success here; pigeon's generated
            // handler reports it as a channel connection error.
            callback.invoke(Unit.INSTANCE);
        }
    }
}
