/*
 * Serves the Dart "resolver" channel's resolve method by running a TaskRunnable on the worker pool
 * for each call. Running scripts are tracked in pendingWebViews under a resolver id. finishWebView
 * ends a job by destroying its WebView and answering through a DispatchTask, and replyError posts
 * failures to the main thread. release stops everything when the activity ends, and jsonToMap and
 * toValue turn JSON into the plain maps and lists the channel carries.
 */
package app.bridge;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchTask;

import com.streambloom.streamflix.streamflixreborn.MainActivity;
import com.streambloom.streamflix.streamflixreborn.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import channel.MethodCall;
import channel.MethodChannel;
import channel.MethodHandler;
import channel.MethodResult;
import embedding.FlutterEngine;
import functions.ValueSupplier;

/**
 * Resolves a playable stream with a bundled provider script: resolve (provider and its arguments)
 * reads and checks the script on a worker, runs it in a WebView, and answers what it finishes with.
 */
public final class OnstreamResolver implements MethodHandler {
    public final Activity activity;
    public final String baseUrl;
    // Gives the gateway secret's bytes.
    public final ValueSupplier sessionLoader;
    public final String bearerToken;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService worker = Executors.newCachedThreadPool();
    /**
     * One engine, shared by every bridge request made for this resolver.
     */
    public final CronetEngine cronetEngine = new CronetEngine();
    // Resolver id to ResolverJob, touched on the main thread only
    public final Map pendingWebViews = new HashMap();
    /**
     * volatile, so release's write on the main thread is visible at once to any worker thread that
     * reads it.
     */
    public volatile boolean released;

    public OnstreamResolver(MainActivity mainActivity, FlutterEngine flutterEngine) {
        this.activity = mainActivity;
        this.baseUrl = mainActivity.getString(R.string.onstream_base_url);
        this.bearerToken = mainActivity.getString(R.string.onstream_bearer_token);
        // A lambda, so the secret is read from resources and UTF-8 encoded each time its bytes are
        // requested.
        this.sessionLoader = () -> mainActivity.getString(R.string.onstream_gateway_secret).getBytes(StandardCharsets.UTF_8);
        new MethodChannel(flutterEngine.registrar.messenger, "resolver").setMethodCallHandler(this);
    }

    @Override
    public void handleCall(MethodCall call, MethodResult result) {
        // Anything other than resolve is answered with notImplemented straight away, on the
        // calling thread.
        if (!call.method.equals("resolve")) {
            result.notImplemented();
            return;
        }
        // arguments must be a map holding "provider". The whole map also goes to the task.
        Map arguments = (Map) call.arguments;
        worker.execute(new TaskRunnable(this, (String) arguments.get("provider"), arguments, result));
    }

    /**
     * Gives the package name, SDK level and model; for example, "sdk" is 34 on an Android 14
     * device.
     */
    public JSONObject buildClientInfo() throws JSONException {
        return new JSONObject().put("package", activity.getPackageName()).put("sdk", Build.VERSION.SDK_INT)
                .put("model", Build.MODEL);
    }

    public void replyError(MethodResult result, Exception e) {
        // Posted rather than run, so the answer always comes from the main thread, even when a
        // worker failed.
        mainHandler.post(new DispatchTask(4, this, result, e));
    }

    /**
     * Ends the job of the resolver id: its WebView goes and its call gets map, or the error.
     */
    public void finishWebView(String id, Map map, String error) {
        // remove makes a second finish for the same id, or a finish after release cleared the map,
        // return here without answering.
        ResolverJob job = (ResolverJob) pendingWebViews.remove(id);
        if (job == null) {
            return;
        }
        // pendingWebViews is main-thread only, so the reply task is run inline here instead of
        // being posted.
        job.webView.destroy();
        if (error != null) {
            // An error string takes precedence over map. It is wrapped for the same kind 4 task
            // that replyError posts.
            new DispatchTask(4, this, job.result, new IllegalStateException(error)).run();
        } else {
            new DispatchTask(5, this, job.result, map).run();
        }
    }

    /**
     * Called when the activity ends: running scripts stop and no call is answered after this.
     */
    public void release() {
        released = true;
        // Each waiting call is dropped unanswered. Clearing the map also makes later finishWebView
        // calls return early.
        for (Object job : pendingWebViews.values()) {
            ((ResolverJob) job).webView.destroy();
        }
        pendingWebViews.clear();
        // shutdown lets tasks already queued run but rejects new ones.
        worker.shutdown();
    }

    /**
     * JSON to plain maps and lists; JSON null becomes null.
     */
    public static Map jsonToMap(JSONObject json) throws JSONException {
        // LinkedHashMap keeps the keys in the order json.keys() gives them.
        Map map = new LinkedHashMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            List list = new ArrayList();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toValue(((JSONArray) value).get(i)));
            }
            return list;
        }
        // Numbers, strings and booleans pass through as org.json parsed them. For example, 5
        // arrives as Integer, and a number too large for an int arrives as Long.
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * What a script gets for its request: the requested url, the status, the headers and the body
     * as UTF-8 text.
     */
    public static JSONObject buildResponse(int code, Map headers, byte[] body, JSONObject template) throws JSONException {
        // ok is always true here; ResolverBridge builds the ok false answers. The headers map is
        // copied into a JSONObject, so list-valued headers become JSON arrays.
        return new JSONObject().put("ok", true).put("url", template.optString("url")).put("status", code)
                .put("headers", new JSONObject(headers)).put("body", new String(body, StandardCharsets.UTF_8));
    }
}
