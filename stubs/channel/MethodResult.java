package channel;

/**
 * Stand-in for Flutter's method call result: each call is answered once, by one of these.
 */
public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
