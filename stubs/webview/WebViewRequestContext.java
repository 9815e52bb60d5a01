package webview;

/**
 * Stand-in for the WebView plugin's native WebViewClient, whose events go to the Dart side
 * through manager.
 */
public class WebViewRequestContext {
    public final WebViewInstanceManager manager;

    public WebViewRequestContext(WebViewInstanceManager manager) {
        this.manager = manager;
    }
}
