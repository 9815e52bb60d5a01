package app.dispatch;

import channel.MethodResult;
import com.google.android.gms.internal.ads.kz1;

import java.util.Arrays;
import java.util.Collections;

import u7.MethodHandler;
import u7.f_2;

/**
 * Stand-in for Flutter's method channel over the stand-in messenger. A call is a kz1; its reply is
 * a one-element list for success, a list of code, message and details for an error, and null when
 * not implemented.
 */
public class MethodChannel {
    public final f_2 messenger;
    public final String name;

    public MethodChannel(f_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                handler.handleCall((kz1) message, new MethodResult() {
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
        messenger.send(name, new kz1(method, arguments), null);
    }
}
