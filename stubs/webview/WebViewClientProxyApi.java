package webview;

/**
 * Stand-in for the WebView plugin's WebViewClient proxy API: it sends through the registrar.
 */
public class WebViewClientProxyApi {
    public final PigeonRegistrar registrar;

    public WebViewClientProxyApi(PigeonRegistrar registrar) {
        this.registrar = registrar;
    }
}
