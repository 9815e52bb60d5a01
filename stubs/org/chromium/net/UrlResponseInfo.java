package org.chromium.net;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for Cronet's response info: the status code and every header with all its values.
 */
public class UrlResponseInfo {
    private final int httpStatusCode;
    private final Map<String, List<String>> allHeaders;

    UrlResponseInfo(int httpStatusCode, Map<String, List<String>> allHeaders) {
        this.httpStatusCode = httpStatusCode;
        this.allHeaders = allHeaders;
    }

    /**
     * Cronet's UrlResponseInfo also has getUrl, getHttpStatusText and more; only these two getters
     * exist here.
     */
    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public Map<String, List<String>> getAllHeaders() {
        return allHeaders;
    }
}
