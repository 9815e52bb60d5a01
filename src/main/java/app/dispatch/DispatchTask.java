/*
 * Runs one deferred action chosen by the integer kind, with its three inputs held in untyped
 * fields that each branch casts to the types it expects. The branches do the following: release an
 * audio track and retire a shared executor; forward a parameter map to an experiment task; report
 * install or resolver outcomes to a method result; serve movie calls over HTTP and post the
 * outcome to the main thread; parse a resolver's JSON reply; update player state and media queues;
 * forward web view callbacks over a message channel; log personalization assignments once per
 * choice; and set the analytics user id. Callers must pass first, second and third in the order
 * the chosen branch casts them, or run fails with ClassCastException.
 */
package app.dispatch;

import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.bridge.ApkUpdater;
import app.bridge.LambdaFunction;
import app.bridge.MovieSessionClient;
import app.bridge.OnstreamResolver;
import app.bridge.ResolverBridge;

import com.google.android.gms.internal.measurement.Measurement;
import com.google.android.gms.internal.measurement.SetUserIdWork;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import player.AnalyticsCollector;
import player.AudioSinkListener;
import player.ExecutorHolder;
import player.MediaPeriodId;
import player.MediaPeriodQueue;
import player.MediaPeriodQueueTracker;
import player.Player;
import player.ReleaseNotice;

import channel.BasicMessageChannel;
import channel.MethodCall;
import tasks.TaskCompletion;

// Runnable that performs one of several deferred tasks, selected by kind.
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run: values 0 to 12 have their own case, and any other value falls to
     * the default branch that sets the analytics user id.
     */
    public final int kind;
    /**
     * The three payload slots have no fixed type and their meaning depends on kind. For kind 0,
     * for example, they hold the AudioTrack, the Handler to notify and the release listener.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the arguments without checking them, so a wrong type or null only shows up when run
     * casts or dereferences it.
     */
    public DispatchTask(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Every case ends with its own return, so no branch falls through into the next one.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Flushes and releases the track, then in the finally block notifies the listener
                // and decrements the shared count of active release users. Because this happens in
                // finally, the bookkeeping is done even if flush or release throws.
                AudioTrack audioTrack = (AudioTrack) first;
                Handler handler = (Handler) second;
                AudioSinkListener releaseListener = (AudioSinkListener) third;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    // Posting is skipped once the handler's looper thread has ended, since a
                    // message posted to a dead looper would not be delivered.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new ReleaseNotice(0, releaseListener));
                    }
                    // The count is changed under the shared lock so concurrent releases see a
                    // consistent value. Only the release that brings it to 0 shuts down and clears
                    // the executor: two pending releases take the count from 2 to 1 and then to 0,
                    // and only the second one shuts it down.
                    synchronized (ExecutorHolder.lock) {
                        int i = ExecutorHolder.activeCount - 1;
                        ExecutorHolder.activeCount = i;
                        if (i == 0) {
                            ExecutorService executorService = ExecutorHolder.executor;
                            // Dereferences the executor so a missing one fails with
                            // NullPointerException before shutdown is attempted.
                            executorService.getClass();
                            executorService.shutdown();
                            ExecutorHolder.executor = null;
                        }
                    }
                }
            case 1:
                // Copies the map into a new string-valued parameter map, converting numbers to
                // decimal text, then runs an experiment task on the context's executor and waits
                // on it. The completion receives null on success, or the exception on any failure.
                Map map = (Map) first;
                experiment.AsyncContext asyncContext = (experiment.AsyncContext) second;
                TaskCompletion taskCompletion = (TaskCompletion) third;
                try {
                    request.ParamMap paramMap = new request.ParamMap(7, false);
                    paramMap.data = new HashMap();
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        String str = (String) entry.getKey();
                        Object value = entry.getValue();
                        // Only String, Long, Integer, Double and null values are copied, with null
                        // kept as a null entry; a value of any other type, such as a Boolean, is
                        // skipped without error.
                        if (value instanceof String) {
                            String str2 = (String) value;
                            ((HashMap) paramMap.data).put(str, str2);
                        } else if (value instanceof Long) {
                            long longValue = ((Long) value).longValue();
                            ((HashMap) paramMap.data).put(str, Long.toString(longValue));
                        } else if (value instanceof Integer) {
                            // Integers are widened to long first, so Integer 7 and Long 7L both
                            // become the text 7.
                            Long valueOf = Long.valueOf(((Integer) value).intValue());
                            ((HashMap) paramMap.data).put(str, Long.toString(valueOf.longValue()));
                        } else if (value instanceof Double) {
                            // Doubles go through Double.toString, so 2.0 becomes the text 2.0
                            // rather than 2, and very large values use exponent form such as
                            // 1.0E10.
                            double doubleValue = ((Double) value).doubleValue();
                            ((HashMap) paramMap.data).put(str, Double.toString(doubleValue));
                        } else if (value == null) {
                            ((HashMap) paramMap.data).put(str, null);
                        }
                    }
                    request.RequestBody requestBody = new request.RequestBody(paramMap);
                    Executor executor = asyncContext.executor;
                    // Any exception thrown while building the body or while waiting on the
                    // submitted task reaches the catch below and is passed to the completion
                    // instead of escaping.
                    concurrent.TaskUtils.await(concurrent.TaskUtils.callOn(new experiment.ExperimentTask(1, asyncContext, requestBody), executor));
                    taskCompletion.setResult(null);
                    return;
                } catch (Exception e) {
                    taskCompletion.setException(e);
                    return;
                }
            case 2:
                ApkUpdater apkUpdater = (ApkUpdater) first;
                channel.MethodResult methodResult = (channel.MethodResult) second;
                Exception exception = (Exception) third;
                // Reports only when the updater's pending install result is still this same
                // object, compared by identity; a result that is no longer pending is ignored.
                if (apkUpdater.installResult == methodResult) {
                    // Only an IllegalArgumentException's message is forwarded. Any other exception
                    // type, or a null message, produces the generic preparation message instead.
                    IllegalArgumentException illegalArgumentException = exception instanceof IllegalArgumentException ? (IllegalArgumentException) exception : null;
                    String message = illegalArgumentException != null ? illegalArgumentException.getMessage() : null;
                    if (message == null) {
                        message = "Could not prepare the update for installation.";
                    }
                    apkUpdater.finishInstall(message);
                    return;
                }
                return;
            case 3:
                // Handles a movie method call on this worker thread: builds query parameters for
                // the named operation and performs the request. Either the reply or the thrown
                // error is then posted to the client's main handler together with the method
                // result.
                MethodCall call = (MethodCall) first;
                MovieSessionClient movieSessionClient = (MovieSessionClient) second;
                Handler handler2 = movieSessionClient.mainHandler;
                channel.MethodResult methodResult2 = (channel.MethodResult) third;
                // Parameters start as the empty map, which is exactly what searchPopular,
                // categories and channels send, since those operations read no arguments.
                Map map2 = collections.EmptyMapHolder.INSTANCE;
                try {
                    // Holds the method name at first and is then reused to hold the value sent
                    // back to the caller.
                    String str3 = call.method;
                    // Switching on hashCode picks a candidate branch, and each branch confirms the
                    // name with equals because different strings can share a hash. A mismatch or
                    // an unknown name throws Unsupported movie operation.
                    switch (str3.hashCode()) {
                        case -1822967846:
                            if (str3.equals("recommendations")) {
                                // A missing required argument throws IllegalArgumentException,
                                // which the outer catch turns into an error reply. The same
                                // pattern holds for every required argument below.
                                Object typeId = call.argument("typeId");
                                if (typeId == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                Object typeName = call.argument("type");
                                if (typeName == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                Object area = call.argument("area");
                                if (area == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                // Alongside the three caller values, recommendations always send a
                                // page size of 6 and is_random set to 1.
                                map2 = collections.MapUtil.mapOf(new model.QueryParam("type_id", typeId), new model.QueryParam("type", typeName), new model.QueryParam("area", area), new model.QueryParam("psize", "6"), new model.QueryParam("is_random", "1"));
                                str3 = movieSessionClient.request("/api/search/screen", map2);
                                break;
                            }
                            throw new IllegalArgumentException("Unsupported movie operation");
                        case -1664772257:
                            if (str3.equals("changeTopic")) {
                                Object changeTopicId = call.argument("id");
                                if (changeTopicId == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                Object excludedIds = call.argument("excludedIds");
                                if (excludedIds == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                // The page size is fixed at 9, and excludedIds is passed through
                                // as given, so its formatting is left to the caller.
                                map2 = collections.MapUtil.mapOf(new model.QueryParam("topic_id", changeTopicId), new model.QueryParam("psize", "9"), new model.QueryParam("not_vod_ids", excludedIds));
                                str3 = movieSessionClient.request("/api/topic/change", map2);
                                break;
                            }
                            throw new IllegalArgumentException("Unsupported movie operation");
                        case -1335224239:
                            if (str3.equals("detail")) {
                                Object detailId = call.argument("id");
                                if (detailId == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                // The id must be a String. Any other type fails here with
                                // ClassCastException, which is also reported as an error reply.
                                String vodId = (String) detailId;
                                // The returned port addresses the local SDK service. The same
                                // timestamp string is used in the signing call and sent as
                                // cur_time, so both values come from num.
                                int startSdk = movieSessionClient.startSdk();
                                String num = String.valueOf(System.currentTimeMillis());
                                String sign;
                                // The signature comes from the locally running SDK service.
                                try {
                                    // The signed value is the URL-encoded concatenation of the
                                    // device id and the vod id; for example, device id d1 and vod
                                    // id 42 send d142. An IOException becomes an
                                    // IllegalStateException that asks the user to retry.
                                    sign = MovieSessionClient.fetchUrl("http://127.0.0.1:" + startSdk + "/control?msg=verify&device_id=" + URLEncoder.encode((String) movieSessionClient.deviceIdSupplier.get() + vodId, "UTF-8") + "&ts=" + num);
                                } catch (IOException unused) {
                                    throw new IllegalStateException("Movie signing service did not respond. Please retry.");
                                }
                                // audioType is optional and is sent as 0 when absent.
                                Integer audioType = (Integer) call.argument("audioType");
                                map2 = collections.MapUtil.mapOf(new model.QueryParam("vod_id", vodId), new model.QueryParam("cur_time", num), new model.QueryParam("sign", sign), new model.QueryParam("audio_type", String.valueOf(audioType != null ? audioType : 0)));
                                str3 = movieSessionClient.request("/api/vod/info_new", map2);
                                break;
                            }
                            throw new IllegalArgumentException("Unsupported movie operation");
                        case -906336856:
                            if (str3.equals("search")) {
                                Object searchKeyword = call.argument("keyword");
                                if (searchKeyword == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                // page and typePid are each sent as 1 when absent, and a value
                                // that is not an Integer fails the cast.
                                Integer searchPage = (Integer) call.argument("page");
                                Integer typePid = (Integer) call.argument("typePid");
                                map2 = collections.MapUtil.mapOf(new model.QueryParam("kw", searchKeyword), new model.QueryParam("pn", String.valueOf(searchPage != null ? searchPage : 1)), new model.QueryParam("type_pid", String.valueOf(typePid != null ? typePid : 1)));
                                str3 = movieSessionClient.request("/api/search/result", map2);
                                break;
                            }
                            throw new IllegalArgumentException("Unsupported movie operation");
                        case -546868036:
                            if (str3.equals("searchSuggest")) {
                                Object suggestKeyword = call.argument("keyword");
                                if (suggestKeyword == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                // Only the keyword is sent, so a single-entry immutable map is
                                // enough.
                                map2 = Collections.singletonMap("kw", suggestKeyword);
                                map2.getClass();
                                str3 = movieSessionClient.request("/api/search/suggest", map2);
                                break;
                            }
                            throw new IllegalArgumentException("Unsupported movie operation");
                        case -315615134:
                            if (str3.equals("streaming")) {
                                // Takes no arguments, and the type id is always sent as 1.
                                map2 = Collections.singletonMap("type_id", "1");
                                map2.getClass();
                                str3 = movieSessionClient.request("/api/topic/list", map2);
                                break;
                            }
                            throw new IllegalArgumentException("Unsupported movie operation");
                        case 3208415:
                            if (str3.equals("home")) {
                                Integer channelId = (Integer) call.argument("channelId");
                                Integer homePage = (Integer) call.argument("page");
                                // channelId defaults to 520 and page to 1, so a call with no
                                // arguments requests channel 520, page 1.
                                map2 = collections.MapUtil.mapOf(new model.QueryParam("channel_id", String.valueOf(channelId != null ? channelId : 520)), new model.QueryParam("pn", String.valueOf(homePage != null ? homePage : 1)));
                                str3 = movieSessionClient.request("/api/channel/get_info", map2);
                                break;
                            }
                            throw new IllegalArgumentException("Unsupported movie operation");
                        case 50511102:
                            if (str3.equals("category")) {
                                // Parameters are layered in three steps: blank defaults for type,
                                // audio_lang, year and sort, then the caller's filters, then
                                // type_id and pn. Later putAll calls win, so a filter named pn or
                                // type_id is overridden. For example, filters {sort: hot} yield
                                // blank type, audio_lang and year, sort hot, then type_id and pn.
                                Map defaults = collections.MapUtil.mapOf(new model.QueryParam("type", ""), new model.QueryParam("audio_lang", ""), new model.QueryParam("year", ""), new model.QueryParam("sort", ""));
                                // A null filters argument is treated as no filters rather than as
                                // an error.
                                Map map3 = (Map) call.argument("filters");
                                if (map3 == null) {
                                    map3 = collections.EmptyMapHolder.INSTANCE;
                                }
                                // LinkedHashMap keeps the default keys first in insertion order
                                // and appends any new filter keys after them.
                                AbstractMap linkedHashMap = new LinkedHashMap(defaults);
                                linkedHashMap.putAll(map3);
                                Object categoryId = call.argument("id");
                                if (categoryId == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                Integer categoryPage = (Integer) call.argument("page");
                                map2 = collections.MapUtil.mapOf(new model.QueryParam("type_id", categoryId), new model.QueryParam("pn", String.valueOf(categoryPage != null ? categoryPage : 1)));
                                AbstractMap linkedHashMap2 = new LinkedHashMap(linkedHashMap);
                                linkedHashMap2.putAll(map2);
                                str3 = movieSessionClient.request("/api/search/screen", linkedHashMap2);
                                break;
                            }
                            throw new IllegalArgumentException("Unsupported movie operation");
                        case 110546223:
                            if (str3.equals("topic")) {
                                Object topicId = call.argument("id");
                                if (topicId == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                Integer topicPage = (Integer) call.argument("page");
                                map2 = collections.MapUtil.mapOf(new model.QueryParam("topic_id", topicId), new model.QueryParam("pn", String.valueOf(topicPage != null ? topicPage : 1)));
                                str3 = movieSessionClient.request("/api/topic/vod_list", map2);
                                break;
                            }
                            throw new IllegalArgumentException("Unsupported movie operation");
                        case 922548241:
                            if (str3.equals("searchPopular")) {
                                str3 = movieSessionClient.request("/api/search/hot_search", map2);
                                break;
                            }
                            throw new IllegalArgumentException("Unsupported movie operation");
                        case 951351530:
                            if (str3.equals("connect")) {
                                // Only makes sure the SDK service is started, then replies with
                                // the fixed text ready.
                                movieSessionClient.startSdk();
                                str3 = "ready";
                                break;
                            }
                            throw new IllegalArgumentException("Unsupported movie operation");
                        case 1296516636:
                            if (str3.equals("categories")) {
                                str3 = movieSessionClient.request("/api/type/get_list", map2);
                                break;
                            }
                            throw new IllegalArgumentException("Unsupported movie operation");
                        case 1432626128:
                            if (str3.equals("channels")) {
                                str3 = movieSessionClient.request("/api/channel/get_list", map2);
                                break;
                            }
                            throw new IllegalArgumentException("Unsupported movie operation");
                        case 1879168539:
                            if (str3.equals("playback")) {
                                Object url = call.argument("url");
                                if (url == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                String str5 = (String) url;
                                // Only http and https URLs with a non-blank host pass. Anything
                                // else, including a URL with no scheme, throws Invalid movie
                                // stream URL.
                                Uri parse = Uri.parse(str5);
                                String scheme = parse.getScheme();
                                if (collections.MessageArgs.listOf(new String[]{"http", "https"}).contains(scheme)) {
                                    String host = parse.getHost();
                                    if (host == null || text.util.TextUtilsKt.isBlank(host)) {
                                        throw new IllegalArgumentException("Invalid movie stream URL.");
                                    }
                                    // Peer-to-peer playback goes through the local SDK proxy.
                                    if (lang.ObjectUtils.areEqual(call.argument("p2p"), Boolean.TRUE)) {
                                        // The resource name follows the original URL's ending: a
                                        // URL ending in .mp4 maps to resource.mp4, and anything
                                        // else to resource.m3u8.
                                        String str6 = str5.endsWith(".mp4") ? "resource.mp4" : "resource.m3u8";
                                        int startSdk2 = movieSessionClient.startSdk();
                                        byte[] bytes = str5.getBytes(StandardCharsets.UTF_8);
                                        bytes.getClass();
                                        // The original URL is encoded as UTF-8 bytes and then as
                                        // Base64 without line breaks, and placed in the src
                                        // parameter of the local proxy address.
                                        str5 = "http://127.0.0.1:" + startSdk2 + "/" + str6 + "?src=" + Base64.encodeToString(bytes, Base64.NO_WRAP);
                                    }
                                    str3 = str5;
                                    break;
                                } else {
                                    throw new IllegalArgumentException("Invalid movie stream URL.");
                                }
                            } else {
                                throw new IllegalArgumentException("Unsupported movie operation");
                            }
                        default:
                            throw new IllegalArgumentException("Unsupported movie operation");
                    }
                    // Reaching here means a branch broke out with its reply in str3. The method
                    // result is answered through the main handler, not from this worker thread.
                    handler2.post(new MainThreadTask(9, methodResult2, str3));
                    return;
                } catch (Throwable th) {
                    handler2.post(new MainThreadTask(10, methodResult2, th));
                    return;
                }
            case 4:
                OnstreamResolver onstreamResolver = (OnstreamResolver) first;
                channel.MethodResult methodResult3 = (channel.MethodResult) second;
                Throwable th2 = (Exception) third;
                // Once the resolver is released the result is left unanswered. Otherwise the error
                // is reported under the onstream code, using the exception message or a generic
                // retry message when that is null.
                if (!onstreamResolver.released) {
                    String message2 = th2.getMessage();
                    if (message2 == null) {
                        message2 = "Unable to load. Please try again.";
                    }
                    methodResult3.error("onstream", message2, null);
                    return;
                }
                return;
            case 5:
                OnstreamResolver onstreamResolver2 = (OnstreamResolver) first;
                channel.MethodResult methodResult4 = (channel.MethodResult) second;
                Object obj = third;
                // Uses the same released guard as the error path: the value, which may be null, is
                // delivered only while the resolver is not released.
                if (!onstreamResolver2.released) {
                    methodResult4.success(obj);
                    return;
                }
                return;
            case 6:
                OnstreamResolver onstreamResolver3 = (OnstreamResolver) first;
                channel.MethodResult methodResult5 = (channel.MethodResult) second;
                String str7 = (String) third;
                // Delivers a string answer under the same released guard.
                if (!onstreamResolver3.released) {
                    methodResult5.success(str7);
                    return;
                }
                return;
            case 7:
                // Parses a resolver's JSON reply and finishes the web view request for that
                // resolver id, passing either a result map or an error message.
                String str8 = (String) first;
                OnstreamResolver onstreamResolver4 = (OnstreamResolver) second;
                String str9 = ((ResolverBridge) third).resolverId;
                try {
                    // Replies longer than 262144 characters are rejected before parsing. The
                    // thrown exception is caught below and reported as an invalid response.
                    if (str8.length() > 262144) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    JSONObject jSONObject = new JSONObject(str8);
                    // A missing ok field counts as false. On that path a missing error field falls
                    // back to the no-playable-source message.
                    if (jSONObject.optBoolean("ok")) {
                        // Throws when ok is true but result is missing or is not an object, which
                        // sends control to the catch.
                        JSONObject jSONObject2 = jSONObject.getJSONObject("result");
                        jSONObject2.getClass();
                        onstreamResolver4.finishWebView(str9, OnstreamResolver.jsonToMap(jSONObject2), null);
                        return;
                    }
                    onstreamResolver4.finishWebView(str9, null, jSONObject.optString("error", "No playable source is available."));
                    return;
                } catch (Exception unused2) {
                    onstreamResolver4.finishWebView(str9, null, "The provider returned an invalid playback response.");
                    return;
                }
            case 8:
                player.PlayerSession playerSession = (player.PlayerSession) first;
                String str10 = (String) second;
                player.TrackSelection trackSelection = (player.TrackSelection) third;
                // Records the selected key on the player state. When the selection has a media
                // source, it is stored in the controller's cache under the selection's key. The
                // controller is refreshed in both cases.
                player.PlayerState playerState = (player.PlayerState) playerSession.owner.state;
                player.PlayerController playerController = playerState.controller;
                playerState.currentKey = str10;
                player.MediaSource mediaSource = trackSelection.source();
                if (mediaSource != null) {
                    player.MediaCache mediaCache = playerController.cache;
                    int sourceKey = trackSelection.key();
                    mediaCache.store.entries.put(sourceKey, mediaSource);
                    // Marks that the cache gained an entry; the flag is only set here, never
                    // cleared.
                    playerController.dirty = true;
                }
                playerController.refresh();
                return;
            case 9:
                // Forwards a client certificate request over the message channel, but only when
                // the client object is registered in the instance manager; otherwise nothing is
                // sent. The message arguments are the client, the web view and the request, in
                // that order.
                webview.WebViewClientImpl client = (webview.WebViewClientImpl) first;
                WebView webView = (WebView) second;
                ClientCertRequest clientCertRequest = (ClientCertRequest) third;
                webview.WebViewClientProxyApi api = client.api;
                LambdaFunction callback = new LambdaFunction(14);
                // These getClass calls act as null checks, so a null api, web view or request
                // throws NullPointerException before any message is built.
                api.getClass();
                webView.getClass();
                clientCertRequest.getClass();
                webview.PigeonRegistrar registrar = api.registrar;
                registrar.getClass();
                // An unregistered client cannot be identified on the other side of the channel, so
                // the send is skipped for it.
                if (registrar.instanceManager.containsInstance(client)) {
                    new BasicMessageChannel(registrar.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", registrar.getCodec(), null, 23).send(collections.MessageArgs.listOf(client, webView, clientCertRequest), new webview.ReplyHandler(16, callback));
                    return;
                } else {
                    new webview.PigeonError("missing-instance-error", "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.", "");
                    return;
                }
            case 10:
                // Follows the same flow as the certificate case, for a resource request the web
                // view is about to load; the message carries the client, the web view and the
                // request.
                webview.WebViewClientImpl client2 = (webview.WebViewClientImpl) first;
                WebView webView2 = (WebView) second;
                WebResourceRequest webResourceRequest = (WebResourceRequest) third;
                webview.WebViewClientProxyApi api2 = client2.api;
                LambdaFunction callback2 = new LambdaFunction(14);
                api2.getClass();
                webView2.getClass();
                webResourceRequest.getClass();
                webview.PigeonRegistrar registrar2 = api2.registrar;
                registrar2.getClass();
                if (registrar2.instanceManager.containsInstance(client2)) {
                    new BasicMessageChannel(registrar2.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", registrar2.getCodec(), null, 23).send(collections.MessageArgs.listOf(client2, webView2, webResourceRequest), new webview.ReplyHandler(17, callback2));
                    return;
                } else {
                    new webview.PigeonError("missing-instance-error", "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.", "");
                    return;
                }
            case 11:
                // Logs a personalization assignment for the key str11 at most once per distinct
                // choice id. Logging needs an analytics provider, non-empty metadata and configs,
                // a metadata entry for the key and a non-empty choiceId; the run returns without
                // logging when any of these is missing.
                experiment.ExperimentState experimentState = (experiment.ExperimentState) first;
                String str11 = (String) second;
                config.ExperimentConfig experimentConfig = (config.ExperimentConfig) third;
                experiment.PersonalizationTracker tracker = experimentState.tracker;
                analytics.AnalyticsProvider analyticsProvider = tracker.analyticsConnector.get();
                if (analyticsProvider != null) {
                    JSONObject jSONObject3 = experimentConfig.personalizationMetadata;
                    if (jSONObject3.length() >= 1) {
                        JSONObject jSONObject4 = experimentConfig.configs;
                        if (jSONObject4.length() >= 1) {
                            JSONObject optJSONObject = jSONObject3.optJSONObject(str11);
                            if (optJSONObject != null) {
                                String optString = optJSONObject.optString("choiceId");
                                if (!optString.isEmpty()) {
                                    // The check and the put share one lock, so concurrent runs for
                                    // the same key and choice log it once. A new choice id for a
                                    // key replaces the old one and is logged again: the choices a,
                                    // a, b log twice.
                                    synchronized (tracker.loggedChoiceIds) {
                                        if (optString.equals(tracker.loggedChoiceIds.get(str11))) {
                                            return;
                                        }
                                        tracker.loggedChoiceIds.put(str11, optString);
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("arm_key", str11);
                                    // The arm value comes from the configs object, not from the
                                    // metadata entry, and is empty when the key has no config.
                                    bundle.putString("arm_value", jSONObject4.optString(str11));
                                    bundle.putString("personalization_id", optJSONObject.optString("personalizationId"));
                                    // armIndex defaults to -1 when absent, while the string fields
                                    // default to empty text.
                                    bundle.putInt("arm_index", optJSONObject.optInt("armIndex", -1));
                                    bundle.putString("group", optJSONObject.optString("group"));
                                    ((analytics.AnalyticsLogger) analyticsProvider).logEvent("personalization_assignment", bundle);
                                    // A second event carries only the choice id, under _fpid.
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("_fpid", optString);
                                    ((analytics.AnalyticsLogger) analyticsProvider).logEvent("_fpc", bundle2);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 12:
                // Builds the new media period queue and hands it to the analytics queue tracker,
                // then updates the tracker's per-timeline state from the player's current
                // timeline.
                MediaPeriodQueue mediaPeriodQueue = (MediaPeriodQueue) first;
                ImmutableList.Builder queueBuilder = (ImmutableList.Builder) second;
                MediaPeriodId readingPeriod = (MediaPeriodId) third;
                AnalyticsCollector analyticsCollector = mediaPeriodQueue.analyticsCollector;
                ImmutableList items = queueBuilder.build();
                MediaPeriodQueueTracker queueTracker = analyticsCollector.mediaPeriodQueueTracker;
                Player player = analyticsCollector.player;
                // Null checks on the player and the tracker, made before any tracker state is
                // changed.
                player.getClass();
                queueTracker.getClass();
                // The list is always replaced. The first item and readingPeriod are stored only when
                // the list is non-empty, so an empty list leaves the playing and reading periods as
                // they were.
                queueTracker.mediaPeriodQueue = ImmutableList.copyOf(items);
                if (!items.isEmpty()) {
                    queueTracker.playingMediaPeriod = (MediaPeriodId) items.get(0);
                    readingPeriod.getClass();
                    queueTracker.readingMediaPeriod = readingPeriod;
                }
                // The current period is computed once, on the first run that finds it null, and is
                // kept afterwards.
                if (queueTracker.currentPlayerMediaPeriod == null) {
                    queueTracker.currentPlayerMediaPeriod = MediaPeriodQueueTracker.findCurrentPlayerMediaPeriodInQueue(player, queueTracker.mediaPeriodQueue, queueTracker.playingMediaPeriod, queueTracker.period);
                }
                // Runs on every call, including when the queue is empty.
                queueTracker.updateMediaPeriodTimelines(player.getCurrentTimeline());
                return;
            default:
                // Sets the analytics user id by queueing work on the measurement instance. The
                // completion receives null after queueing, or the exception if anything fails,
                // including analytics never being set.
                plugin.AnalyticsHolder analyticsHolder = (plugin.AnalyticsHolder) first;
                String str12 = (String) second;
                TaskCompletion taskCompletion2 = (TaskCompletion) third;
                try {
                    FirebaseAnalytics firebaseAnalytics = analyticsHolder.analytics;
                    if (firebaseAnalytics == null) {
                        // The throw null that follows makes sure this branch cannot continue to
                        // the measurement access even if the call returned.
                        lang.ObjectUtils.throwUninitialized("analytics");
                        throw null;
                    }
                    Measurement measurement = firebaseAnalytics.measurement;
                    measurement.getClass();
                    measurement.queue(new SetUserIdWork(measurement, str12, 0));
                    taskCompletion2.setResult(null);
                    return;
                } catch (Exception e2) {
                    taskCompletion2.setException(e2);
                    return;
                }
        }
    }
}
