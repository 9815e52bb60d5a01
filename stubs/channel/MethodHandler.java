package channel;

/**
 * Stand-in for Flutter's method call handler: answers one call from the Dart side.
 */
public interface MethodHandler {
    void handleCall(MethodCall call, MethodResult result);
}
