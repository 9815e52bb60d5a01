package webview;

import com.google.android.gms.internal.measurement.re;

/**
 * Stand-in for the WebView plugin's WebViewClient API: it sends through the registrar.
 */
public class WebViewInstanceManager {
    public final re registrar;

    public WebViewInstanceManager(re registrar) {
        this.registrar = registrar;
    }
}
