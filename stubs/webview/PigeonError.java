package webview;

/**
 * Stand-in for the WebView plugin's error of a call to or from the Dart side.
 */
public class PigeonError extends RuntimeException {
    public final String code;
    public final Object details;

    public PigeonError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
