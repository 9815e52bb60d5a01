package channel;

import java.util.Arrays;
import java.util.Collections;

/**
 * Stand-in for Flutter's method channel over the stand-in messenger. A call is a MethodCall; its
 * reply is a one-element list for success, a list of code, message and details for an error, and
 * null when not implemented.
 */
public class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                // Nothing stops a handler from answering twice here, while Flutter's reply throws
                // IllegalStateException on a second answer.
                handler.handleCall((MethodCall) message, new MethodResult() {
                    @Override
                    public void success(Object result) {
                        reply.reply(Collections.singletonList(result));
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        reply.reply(Arrays.asList(code, message, details));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                // As Flutter does, a handler that throws answers with an error.
                reply.reply(Arrays.asList("error", e.getMessage(), null));
            }
        });
    }

    /**
     * Calls a method on the Dart side, not waiting for its answer.
     */
    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, new MethodCall(method, arguments), null);
    }
}
