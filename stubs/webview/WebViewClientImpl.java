package webview;

/**
 * Stand-in for the WebView plugin's native WebViewClient, whose events go to the Dart side
 * through its api.
 */
public class WebViewClientImpl {
    public final WebViewClientProxyApi api;

    public WebViewClientImpl(WebViewClientProxyApi api) {
        this.api = api;
    }
}
