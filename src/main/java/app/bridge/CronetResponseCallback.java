/*
 * Cronet request callback that collects a response body into a shared stream. On success it turns
 * the status code, headers and body into a JSON object via OnstreamResolver.buildResponse and
 * stores it in resultHolder. A failure, a non-https redirect, an oversized body or a JSON error
 * puts an exception in errorHolder instead. Each path that ends the request counts down the shared
 * latch, so a thread waiting on it wakes when the request is over.
 */
package app.bridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;
import org.json.JSONException;
import org.json.JSONObject;

import collections.JoinUtil;
import collections.MapUtil;
import refs.ResultHolder;

public final class CronetResponseCallback extends UrlRequest.Callback {

    public final ResultHolder errorHolder;
    public final CountDownLatch latch;
    public final ByteArrayOutputStream bodyStream;
    public final ResultHolder resultHolder;
    public final JSONObject template;

    public CronetResponseCallback(ResultHolder errorHolder,
                                  CountDownLatch latch,
                                  ByteArrayOutputStream bodyStream,
                                  ResultHolder resultHolder,
                                  OnstreamResolver owner,
                                  JSONObject template) {
        super();
        this.errorHolder = errorHolder;
        this.latch = latch;
        this.bodyStream = bodyStream;
        this.resultHolder = resultHolder;
        this.template = template;
    }

    @Override
    public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newUrl) {
        if (newUrl.startsWith("https://")) {
            request.followRedirect();
        } else {
            errorHolder.value = new IllegalStateException("Insecure redirect");
            request.cancel();
            latch.countDown();
        }
    }

    /**
     * Starts reading with a 32 KiB direct buffer, which onReadCompleted clears and hands back for
     * every later read.
     */
    @Override
    public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
        request.read(ByteBuffer.allocateDirect(32768));
    }

    /**
     * Each chunk is flipped so its written bytes can be copied out, then appended to bodyStream
     * before the buffer is reused.
     */
    @Override
    public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer buffer) throws IOException {
        buffer.flip();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        // Responses are limited to 4 MiB
        if (bodyStream.size() + bytes.length > 4194304) {
            // Reached when the running total would pass the limit. For example, 4,190,000 bytes
            // stored plus a 32,768-byte chunk gives 4,222,768, so the chunk is dropped and the
            // request cancelled.
            errorHolder.value = new IllegalStateException("Provider response is too large");
            request.cancel();
            latch.countDown();
            return;
        }
        bodyStream.write(bytes);
        buffer.clear();
        request.read(buffer);
    }

    /**
     * Each header's value list is joined with ", " into one string, and the header order from
     * getAllHeaders is kept in a LinkedHashMap. A JSONException from building the response is
     * stored as the error instead of a result, and the latch is released either way.
     */
    @Override
    public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
        int code = info.getHttpStatusCode();
        Map<String, List<String>> incomingHeaders = info.getAllHeaders();
        Map<String, String> headers = new LinkedHashMap(MapUtil.mapCapacity(incomingHeaders.size()));
        for (Map.Entry entry : incomingHeaders.entrySet()) {
            String key = (String) entry.getKey();
            List value = (List) entry.getValue();
            String v = JoinUtil.joinToString(value, ", ", null, null, null, 62);
            headers.put(key, v);
        }
        byte[] bodyBytes = bodyStream.toByteArray();
        try {
            JSONObject resolved = OnstreamResolver.buildResponse(code, headers, bodyBytes, template);
            resultHolder.value = resolved;
        } catch (JSONException e) {
            errorHolder.value = e;
        }
        latch.countDown();
    }

    /**
     * The Cronet error is stored as is for the waiting thread.
     */
    @Override
    public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {
        errorHolder.value = error;
        latch.countDown();
    }

    /**
     * Cancellation stores nothing, so the holders keep whatever an earlier callback set.
     */
    @Override
    public void onCanceled(UrlRequest request, UrlResponseInfo info) {
        latch.countDown();
    }
}
