/*
 * Pairs the WebView that runs a provider script with the MethodResult still waiting, so the answer
 * reaches the caller that started the job.
 */
package app.bridge;

import android.webkit.WebView;

import channel.MethodResult;

/**
 * A provider script running in its WebView, and the call waiting for its answer.
 */
public final class ResolverJob {
    public final WebView webView;
    public final MethodResult result;

    public ResolverJob(WebView webView, MethodResult result) {
        this.webView = webView;
        this.result = result;
    }
}
