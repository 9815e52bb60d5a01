/*
 * A tagged Runnable with four untyped slots whose meaning depends on kind, set by the constructor
 * that built it. Kind 0 checks a staged update APK and streams it into a new PackageInstaller
 * session, then passes the session to the UI thread to commit. Kind 1 loads a bundled resolver
 * script, verifies it against the asset manifest, and posts it with a config to the resolver's
 * main handler. Kind 2 passes a response into a resolver's WebView. Kinds 3 to 6 forward
 * WebViewClient callbacks over a Flutter message channel. Any other kind sets a Firebase Analytics
 * user property.
 */
package app.bridge;

import app.dispatch.DispatchTask;

import android.app.Activity;
import android.content.pm.PackageInstaller;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.Base64;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.android.gms.internal.measurement.Measurement;
import com.google.android.gms.internal.measurement.SetUserPropertyWork;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import channel.BasicMessageChannel;
import channel.BinaryMessenger;
import channel.MessageCodec;
import plugin.AnalyticsHolder;
import tasks.TaskCompletion;
import webview.ReplyHandler;
import webview.PigeonError;
import webview.PigeonRegistrar;
import webview.WebViewClientProxyApi;
import webview.WebViewClientImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import streams.StreamUtil;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run. The constructors fix it at 0, 1, 2 or 7, except the WebView one,
     * which takes it from its caller.
     */
    public final int kind;
    public final Object origin;
    public final Object target;
    public final Object key;
    public final Object payload;

    /**
     * Kind 2: key holds the response text and payload the result object, and both are passed to
     * the page together.
     */
    public TaskRunnable(OnstreamResolver resolver, ResolverBridge bridge, String response, JSONObject result) {
        this.kind = 2;
        this.origin = resolver;
        this.target = bridge;
        this.key = response;
        this.payload = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                String path = (String) this.key;
                ApkUpdater updater = (ApkUpdater) this.target;
                PackageInstaller installer = updater.packageInstaller;
                Activity activity = updater.activity;
                String checksum = (String) this.origin;
                channel.MethodResult methodResult = (channel.MethodResult) this.payload;
                Integer sessionNumber = null;
                try {
                    // getCanonicalFile resolves ".", ".." and symbolic links first, so the checks
                    // below apply to the real location. Example:
                    // cache/apk-update-1/x/../update.apk becomes cache/apk-update-1/update.apk and
                    // passes. cache/apk-update-1/sub/update.apk fails because its parent is named
                    // "sub".
                    File updateFile = new File(path).getCanonicalFile();
                    File parentFile = updateFile.getParentFile();
                    // Only accept the staged update file inside its own folder in the cache directory.
                    if (!lang.ObjectUtils.areEqual(updateFile.getName(), "update.apk") || parentFile == null
                            || !parentFile.getName().startsWith("apk-update-")
                            || !lang.ObjectUtils.areEqual(parentFile.getParentFile(), activity.getCacheDir().getCanonicalFile())
                            || !updateFile.isFile()) {
                        throw new IllegalArgumentException("The update file is missing.");
                    }
                    // If verifyApk throws here, no session exists yet, so the catch has nothing to
                    // abandon.
                    updater.verifyApk(updateFile, checksum);
                    PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                    params.setAppPackageName(activity.getPackageName());
                    // Declares the full file length to the session; the same length bounds the
                    // write below.
                    params.setSize(updateFile.length());
                    if (Build.VERSION.SDK_INT >= 31) {
                        // An update of this same app may install without asking the user again.
                        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
                    }
                    int createdId = installer.createSession(params);
                    // Recorded as soon as the session exists, so the catch can abandon it on any
                    // later failure.
                    sessionNumber = createdId;
                    PackageInstaller.Session session = installer.openSession(createdId);
                    try {
                        OutputStream openWrite = session.openWrite("base.apk", 0L, updateFile.length());
                        try {
                            FileInputStream fileInputStream = new FileInputStream(updateFile);
                            try {
                                StreamUtil.copy(fileInputStream, openWrite);
                            } catch (Throwable th) {
                                StreamUtil.closeAfterFailure(fileInputStream, th);
                                throw th;
                            }
                            fileInputStream.close();
                            // fsync forces the written bytes to storage before the stream closes
                            // and the session is later committed.
                            session.fsync(openWrite);
                        } catch (Throwable th) {
                            StreamUtil.closeAfterFailure(openWrite, th);
                            throw th;
                        }
                        openWrite.close();
                    } catch (Throwable th) {
                        StreamUtil.closeAfterFailure(session, th);
                        throw th;
                    }
                    session.close();
                    // The staged copy and its folder are removed once the session holds the bytes.
                    // Deleting the folder succeeds only if it is then empty.
                    updateFile.delete();
                    parentFile.delete();
                    // The commit runs on the UI thread. InstallRunnable gets the result along with
                    // the id, so it can first check that this result is still the updater's
                    // pending one.
                    activity.runOnUiThread(new InstallRunnable(updater, methodResult, createdId));
                    return;
                } catch (Exception e) {
                    // Null means the failure came before createSession returned, so there is no
                    // session to abandon.
                    if (sessionNumber != null) {
                        int sessionId = sessionNumber.intValue();
                        try {
                            installer.abandonSession(sessionId);
                        } catch (Throwable ignored) {
                        }
                    }
                    // The exception goes, with the updater and result, to a DispatchTask on the UI
                    // thread.
                    activity.runOnUiThread(new DispatchTask(2, updater, methodResult, e));
                    return;
                }
            }
            case 1: {
                OnstreamResolver resolver = (OnstreamResolver) this.origin;
                String str = (String) this.key;
                Map map = (Map) this.target;
                channel.MethodResult methodResult = (channel.MethodResult) this.payload;
                try {
                    // The provider id names the asset, so "abc" loads onstream/resolvers/abc.js. A
                    // missing asset throws and ends in replyError.
                    InputStream open = resolver.activity.getAssets().open("onstream/resolvers/" + str + ".js");
                    byte[] byteArray;
                    try {
                        // The buffer starts at 8192 bytes or the stream's available() estimate,
                        // whichever is larger, and grows if the script is longer.
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(8192, open.available()));
                        StreamUtil.copy(open, byteArrayOutputStream);
                        byteArray = byteArrayOutputStream.toByteArray();
                    } catch (Throwable th) {
                        StreamUtil.closeAfterFailure(open, th);
                        throw th;
                    }
                    open.close();
                    InputStream manifestStream = resolver.activity.getAssets().open("onstream/resolvers/manifest.json");
                    InputStreamReader inputStreamReader = new InputStreamReader(manifestStream, StandardCharsets.UTF_8);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    String manifestText;
                    try {
                        manifestText = StreamUtil.readText(bufferedReader);
                    } catch (Throwable th) {
                        StreamUtil.closeAfterFailure(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                    // Every manifest entry is copied into a list, which is searched for the first
                    // entry whose "id" equals the provider id. No match throws
                    // NoSuchElementException, which the catch turns into an error reply.
                    JSONArray providers = new JSONObject(manifestText).getJSONArray("providers");
                    int length = providers.length();
                    ranges.IndexProgression range;
                    if (length <= Integer.MIN_VALUE) {
                        range = ranges.IndexProgression.EMPTY;
                    } else {
                        range = new ranges.IndexProgression(0, length - 1, 1);
                    }
                    ArrayList arrayList = new ArrayList(collections.ListCopier.sizeOrDefault(range));
                    ranges.IndexProgression.IndexIterator it = range.iterator();
                    while (it.hasNext) {
                        arrayList.add(providers.getJSONObject(it.nextInt()));
                    }
                    JSONObject provider;
                    Iterator it2 = arrayList.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        Object next = it2.next();
                        if (lang.ObjectUtils.areEqual(((JSONObject) next).getString("id"), str)) {
                            provider = (JSONObject) next;
                            break;
                        }
                    }
                    // The bundled script must match the size and hash listed in the manifest.
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest(byteArray);
                    // The digest bytes are formatted by LambdaFunction(4) and joined with no
                    // separator. The resulting string must equal the manifest's "sha256" text
                    // exactly, case included.
                    String digestHex = collections.JoinUtil.joinToString(digest, "", new LambdaFunction(4), 30);
                    // Example: a 2048-byte script passes only if size_bytes is 2048 and the hash
                    // strings are identical. Either mismatch throws before anything is launched.
                    if (byteArray.length != provider.getInt("size_bytes") || !digestHex.equals(provider.getString("sha256"))) {
                        throw new IllegalArgumentException("Resolver integrity check failed.");
                    }
                    JSONObject config = new JSONObject();
                    config.put("base_url", resolver.baseUrl);
                    // The bytes from sessionLoader are Base64 encoded with NO_WRAP, so the value
                    // has no line breaks inside the JSON.
                    config.put("gateway_secret", Base64.encodeToString((byte[]) resolver.sessionLoader.read(), Base64.NO_WRAP));
                    config.put("client_information", resolver.buildClientInfo());
                    config.put("user_agent", "okhttp/4.12.0");
                    // Only this one provider id also receives the resolver's bearer token.
                    if (str.equals("moviebox_shorttv")) {
                        config.put("authorization_token", resolver.bearerToken);
                    }
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        // Every caller argument except "provider" is forwarded as a script
                        // parameter.
                        if (!lang.ObjectUtils.areEqual(entry.getKey(), "provider")) {
                            linkedHashMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                    JSONObject params = new JSONObject(linkedHashMap);
                    // This branch only prepares the script bytes, parameters and config. A
                    // ResolverScriptLauncher posted on the resolver's main handler takes them from
                    // here.
                    resolver.mainHandler.post(new ResolverScriptLauncher(resolver, methodResult, byteArray, params, config));
                    return;
                } catch (Exception e) {
                    // Any failure above, from a missing asset to a failed integrity check, ends in
                    // an error reply on the same method result.
                    resolver.replyError(methodResult, e);
                    return;
                }
            }
            case 2: {
                OnstreamResolver resolver = (OnstreamResolver) this.origin;
                ResolverBridge resolverBridge = (ResolverBridge) this.target;
                String response = (String) this.key;
                JSONObject result = (JSONObject) this.payload;
                // The job may already be gone from pendingWebViews, in which case the response is
                // dropped.
                ResolverJob resolverJob = (ResolverJob) resolver.pendingWebViews.get(resolverBridge.resolverId);
                if (resolverJob == null) {
                    return;
                }
                WebView webView = resolverJob.webView;
                StringBuilder sb = new StringBuilder();
                sb.append("globalThis.theme3Response(");
                // quote turns the response into a JavaScript string literal, escaping quotes and
                // control characters, and the result is inserted as JSON text. Example: a response
                // a"b with result {"ok":true} becomes
                // globalThis.theme3Response("a\"b",{"ok":true}).
                sb.append(JSONObject.quote(response));
                sb.append(",");
                sb.append(result);
                sb.append(")");
                // The null callback means the script's return value is never read.
                webView.evaluateJavascript(sb.toString(), null);
                return;
            }
            // Cases 3 to 6 share one pattern: if the instance manager still holds the client, they
            // send [client, view, target, payload] on the channel named for the callback. Here the
            // two values are the form-resubmission messages for not resending and for resending.
            case 3: {
                WebViewClientImpl client = (WebViewClientImpl) this.key;
                WebView view = (WebView) this.origin;
                Message dontResend = (Message) this.target;
                Message resend = (Message) this.payload;
                WebViewClientProxyApi api = client.api;
                LambdaFunction callback = new LambdaFunction(14);
                PigeonRegistrar registrar = api.registrar;
                if (!registrar.instanceManager.containsInstance(client)) {
                    new PigeonError("missing-instance-error",
                            "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    BinaryMessenger messenger = registrar.binaryMessenger;
                    MessageCodec codec = registrar.getCodec();
                    // Each send builds a new BasicMessageChannel on the registrar's messenger and
                    // codec, and its reply goes to a ReplyHandler wrapping the callback.
                    new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission",
                            codec, null, 23).send(collections.MessageArgs.listOf(client, view, dontResend, resend), new ReplyHandler(22, callback));
                }
                return;
            }
            case 4: {
                WebViewClientImpl client = (WebViewClientImpl) this.key;
                WebView view = (WebView) this.origin;
                SslErrorHandler handler = (SslErrorHandler) this.target;
                SslError error = (SslError) this.payload;
                WebViewClientProxyApi api = client.api;
                LambdaFunction callback = new LambdaFunction(14);
                PigeonRegistrar registrar = api.registrar;
                if (!registrar.instanceManager.containsInstance(client)) {
                    new PigeonError("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    BinaryMessenger messenger = registrar.binaryMessenger;
                    MessageCodec codec = registrar.getCodec();
                    new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError",
                            codec, null, 23).send(collections.MessageArgs.listOf(client, view, handler, error), new ReplyHandler(23, callback));
                }
                return;
            }
            // Request errors carry the WebResourceRequest and the WebResourceError as the last two
            // arguments.
            case 5: {
                WebViewClientImpl client = (WebViewClientImpl) this.key;
                WebView view = (WebView) this.origin;
                WebResourceRequest request = (WebResourceRequest) this.target;
                WebResourceError error = (WebResourceError) this.payload;
                WebViewClientProxyApi api = client.api;
                LambdaFunction callback = new LambdaFunction(14);
                PigeonRegistrar registrar = api.registrar;
                if (!registrar.instanceManager.containsInstance(client)) {
                    new PigeonError("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    BinaryMessenger messenger = registrar.binaryMessenger;
                    MessageCodec codec = registrar.getCodec();
                    new BasicMessageChannel(messenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                            codec, null, 23).send(collections.MessageArgs.listOf(client, view, request, error), new ReplyHandler(19, callback));
                }
                return;
            }
            // HTTP errors carry the request and the error WebResourceResponse as the last two
            // arguments.
            case 6: {
                WebViewClientImpl client = (WebViewClientImpl) this.key;
                WebView view = (WebView) this.origin;
                WebResourceRequest request = (WebResourceRequest) this.target;
                WebResourceResponse response = (WebResourceResponse) this.payload;
                WebViewClientProxyApi api = client.api;
                LambdaFunction callback = new LambdaFunction(14);
                PigeonRegistrar registrar = api.registrar;
                if (!registrar.instanceManager.containsInstance(client)) {
                    new PigeonError("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    BinaryMessenger messenger = registrar.binaryMessenger;
                    MessageCodec codec = registrar.getCodec();
                    new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError",
                            codec, null, 23).send(collections.MessageArgs.listOf(client, view, request, response), new ReplyHandler(12, callback));
                }
                return;
            }
            // Reached for kind 7 and for any kind the switch does not list.
            default: {
                AnalyticsHolder plugin = (AnalyticsHolder) this.target;
                String name = (String) this.key;
                String value = (String) this.origin;
                TaskCompletion completion = (TaskCompletion) this.payload;
                try {
                    FirebaseAnalytics firebaseAnalytics = plugin.analytics;
                    if (firebaseAnalytics == null) {
                        lang.ObjectUtils.throwUninitialized("analytics");
                        throw null;
                    }
                    Measurement measurement = firebaseAnalytics.measurement;
                    // The user property is queued on the measurement object rather than applied
                    // here, and the task completes with null right after queuing.
                    measurement.queue(new SetUserPropertyWork(measurement, name, value, 0));
                    completion.setResult(null);
                } catch (Exception e) {
                    // Any exception raised above completes the task with that exception instead of
                    // a result.
                    completion.setException(e);
                }
                return;
            }
        }
    }

    /**
     * Kind 1: params are the caller's arguments, from which any "provider" entry is left out when
     * the script parameters are built.
     */
    public TaskRunnable(OnstreamResolver resolver, String providerId, Map params, channel.MethodResult result) {
        this.kind = 1;
        this.origin = resolver;
        this.key = providerId;
        this.target = params;
        this.payload = result;
    }

    /**
     * Kind 0: the expected checksum is kept in origin and the staged file path in key.
     */
    public TaskRunnable(String path, ApkUpdater updater, String checksum, channel.MethodResult result) {
        this.kind = 0;
        this.key = path;
        this.target = updater;
        this.origin = checksum;
        this.payload = result;
    }

    /**
     * The kind argument selects which of callbacks 3 to 6 is forwarded. first and second fill the
     * last two argument slots.
     */
    public TaskRunnable(WebViewClientImpl client, WebView view, Object first, Object second, int kind) {
        this.kind = kind;
        this.key = client;
        this.origin = view;
        this.target = first;
        this.payload = second;
    }

    /**
     * Kind 7, handled by the default branch, carrying the user property's name and value.
     */
    public TaskRunnable(AnalyticsHolder plugin, String name, String value, TaskCompletion completion) {
        this.kind = 7;
        this.target = plugin;
        this.key = name;
        this.origin = value;
        this.payload = completion;
    }
}
