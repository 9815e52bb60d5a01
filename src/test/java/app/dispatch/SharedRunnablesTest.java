/*
 * Tests DispatchTask, TaskRunnable and InstallRunnable, runnables whose job is set by their
 * constructor arguments. The jobs covered are: setting analytics user ids and properties, storing
 * remote-config custom signals, logging personalization, forwarding WebView client events,
 * releasing an AudioTrack, and updating player and listener state. Each test builds the
 * collaborators directly and calls run() on the current thread. It then reads their public fields
 * or the messages Host recorded. Failures are checked by what lands in a TaskCompletion, not by
 * exceptions thrown from run().
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.bridge.InstallRunnable;
import app.bridge.TaskRunnable;

import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.streambloom.streamflix.streamflixreborn.Host;

import java.lang.reflect.Proxy;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.AnalyticsLogger;
import experiment.AsyncContext;
import experiment.ExperimentState;
import experiment.PersonalizationTracker;
import player.AnalyticsCollector;
import player.AudioSinkListener;
import player.ExecutorHolder;
import player.ListenerEvent;
import player.ListenerHolder;
import player.MediaPeriodId;
import player.MediaPeriodQueue;
import player.MediaPeriodQueueTracker;
import player.MediaSource;
import player.Player;
import player.PlayerMessage;
import player.PlayerSession;
import player.PlayerState;
import player.TrackSelection;
import plugin.AnalyticsHolder;
import tasks.TaskCompletion;
import webview.InstanceManager;
import webview.PigeonRegistrar;
import webview.WebViewClientImpl;
import webview.WebViewClientProxyApi;

@RunWith(RobolectricTestRunner.class)
public class SharedRunnablesTest {

    @Test
    public void analyticsSetsUserIdAndPropertiesOnceSetUp() {
        AnalyticsHolder holder = new AnalyticsHolder();
        TaskCompletion missing = new TaskCompletion();
        // The holder has no analytics instance yet, so setting the user id fails the completion
        // with IllegalStateException.
        new DispatchTask(13, holder, "user-1", missing).run();
        assertTrue(missing.exception instanceof IllegalStateException);
        TaskCompletion missingProperty = new TaskCompletion();
        new TaskRunnable(holder, "plan", "free", missingProperty).run();
        // Setting a property without analytics also fails; only the presence of an exception is
        // checked.
        assertTrue(missingProperty.exception != null);

        holder.analytics = new FirebaseAnalytics();
        // Both successful runs share one completion, which ends complete and without an exception.
        TaskCompletion done = new TaskCompletion();
        new DispatchTask(13, holder, "user-1", done).run();
        new TaskRunnable(holder, "plan", "premium", done).run();
        assertTrue(done.complete);
        assertNull(done.exception);
        assertEquals("user-1", holder.analytics.measurement.userId);
        // Only the later, successful write is stored: "premium", never the failed "free".
        assertEquals(Map.of("plan", "premium"), holder.analytics.measurement.userProperties);
    }

    @Test
    public void customSignalsBecomeStringsOnTheContextsExecutor() {
        // The map mixes a string, long, int, double, null and boolean value to show how each type
        // is converted.
        Map<String, Object> signals = new LinkedHashMap<>();
        signals.put("name", "a");
        signals.put("long", 5L);
        signals.put("int", 7);
        signals.put("double", 1.5);
        signals.put("none", null);
        signals.put("flag", true);
        List<String> threads = new ArrayList<>();
        // This executor starts a new thread named remote-config for every submitted job and
        // records the name, so the list counts submissions.
        AsyncContext context = new AsyncContext(work -> new Thread(() -> {
            threads.add(Thread.currentThread().getName());
            work.run();
        }, "remote-config").start());
        TaskCompletion completion = new TaskCompletion();
        new DispatchTask(1, signals, context, completion).run();
        // Numbers become their String.valueOf text (5L to "5", 1.5 to "1.5") and null stays null.
        // The boolean flag is missing from the expected map, so it is left out.
        Map<String, String> expected = new HashMap<>(Map.of("name", "a", "long", "5", "int", "7", "double", "1.5"));
        expected.put("none", null);
        assertEquals(expected, context.customSignals);
        // A single entry shows that converting and storing all the signals happen in one job on
        // the executor.
        assertEquals(List.of("remote-config"), threads);
        assertTrue(completion.complete);
        assertNull(completion.exception);

        TaskCompletion failed = new TaskCompletion();
        // The executor refuses the work. run() still returns normally, and the rejection ends up
        // in the completion instead.
        new DispatchTask(1, signals, new AsyncContext(work -> {
            throw new RejectedExecutionException("shut down");
        }), failed).run();
        assertTrue(failed.exception instanceof RejectedExecutionException);
    }

    @Test
    public void personalizationIsLoggedOncePerChoice() throws Exception {
        AnalyticsLogger logger = new AnalyticsLogger();
        // The tracker gets its logger through a supplier.
        ExperimentState state = new ExperimentState(new PersonalizationTracker(() -> logger));
        JSONObject configs = new JSONObject().put("arm", "blue");
        // The empty entry has a blank choiceId.
        JSONObject metadata = new JSONObject().put("arm", new JSONObject().put("choiceId", "c1").put("personalizationId", "p1").put("group", "g"))
                .put("empty", new JSONObject().put("choiceId", ""));
        config.ExperimentConfig experimentConfig = new config.ExperimentConfig(configs, metadata);
        new DispatchTask(11, state, "arm", experimentConfig).run();
        // Repeating the same choice logs nothing new.
        new DispatchTask(11, state, "arm", experimentConfig).run();
        // The later runs log nothing: a key with no metadata, a blank choiceId, configs without
        // the key, and metadata without the key.
        new DispatchTask(11, state, "missing", experimentConfig).run();
        new DispatchTask(11, state, "empty", experimentConfig).run();
        new DispatchTask(11, state, "arm", new config.ExperimentConfig(new JSONObject(), metadata)).run();
        new DispatchTask(11, state, "arm", new config.ExperimentConfig(configs, new JSONObject())).run();
        // Both events come from the first run: an assignment event and a _fpc event.
        assertEquals(2, logger.events.size());
        Bundle assignment = (Bundle) logger.events.get(0)[1];
        assertEquals("personalization_assignment", logger.events.get(0)[0]);
        assertEquals("blue", assignment.getString("arm_value"));
        // Bundle.getInt returns 0 for a missing key, so -1 shows the value was actually written.
        assertEquals(-1, assignment.getInt("arm_index"));
        assertEquals("_fpc", logger.events.get(1)[0]);
        // The _fpc event carries the choiceId under _fpid.
        assertEquals("c1", ((Bundle) logger.events.get(1)[1]).getString("_fpid"));
    }

    @Test
    public void webViewClientEventsReachDartOnlyForRegisteredClients() {
        Host host = new Host();
        InstanceManager registry = new InstanceManager();
        // The client reports through a proxy API whose registrar sends on the host's messenger and
        // looks clients up in the registry.
        WebViewClientImpl client = new WebViewClientImpl(new WebViewClientProxyApi(new PigeonRegistrar(host.messenger, registry)));
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        Message first = Message.obtain();
        Message second = Message.obtain();
        // A dynamic proxy implements WebResourceRequest with every method returning null, since
        // the events only pass the object on.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> null);
        // A stub certificate request with a fixed host and port; its methods do nothing.
        ClientCertRequest certRequest = new ClientCertRequest() {
            public String[] getKeyTypes() { return null; }
            public Principal[] getPrincipals() { return null; }
            public String getHost() { return "host"; }
            public int getPort() { return 443; }
            public void proceed(PrivateKey privateKey, X509Certificate[] chain) { }
            public void ignore() { }
            public void cancel() { }
        };
        // The event objects are only handed on, so the SSL and error kinds get none.
        List<Runnable> events = List.of(new TaskRunnable(client, view, first, second, 3), new TaskRunnable(client, view, null, null, 4),
                new TaskRunnable(client, view, request, null, 5), new TaskRunnable(client, view, request, null, 6),
                new DispatchTask(9, client, view, certRequest), new DispatchTask(10, client, view, request));
        // The client is not registered yet, so no event reaches the messenger.
        events.forEach(Runnable::run);
        assertEquals(0, host.sent.size());
        // Once the client is in the registry, running the same events sends one message each.
        registry.instances.add(client);
        events.forEach(Runnable::run);
        List<String> channels = new ArrayList<>();
        for (Object[] sent : host.sent) {
            // The shared channel prefix is stripped to leave the method name.
            channels.add(((String) sent[0]).replace("dev.flutter.pigeon.webview_flutter_android.WebViewClient.", ""));
        }
        // Messages arrive in the order the runnables ran.
        assertEquals(List.of("onFormResubmission", "onReceivedSslError", "onReceivedRequestError", "onReceivedHttpError",
                "onReceivedClientCertRequest", "requestLoading"), channels);
        // Arguments are the client, the view, then the objects the runnable was given; the SSL and
        // error events' arguments are not checked.
        assertEquals(List.of(client, view, first, second), host.sent.get(0)[1]);
        assertEquals(List.of(client, view, certRequest), host.sent.get(4)[1]);
        assertEquals(List.of(client, view, request), host.sent.get(5)[1]);
    }

    @Test
    public void audioTrackReleaseNotifiesAndDropsTheCountOnce() throws Exception {
        // A real 16-bit stereo 44.1 kHz track with a 4096-byte buffer, so that release has
        // something to release.
        AudioTrack track = new AudioTrack.Builder().setAudioFormat(new AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build())
                .setBufferSizeInBytes(4096).build();
        int[] notified = new int[1];
        // Shared static state: an executor and an active count starting at 2.
        ExecutorHolder.executor = Executors.newSingleThreadExecutor();
        ExecutorHolder.activeCount = 2;
        // The listener is notified through the main-looper handler, so the looper is idled before
        // counting.
        new DispatchTask(0, track, new Handler(Looper.getMainLooper()), (AudioSinkListener) () -> notified[0]++).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        assertEquals(1, notified[0]);
        // Releasing the track leaves it uninitialized, calls the listener once and lowers the
        // count by one.
        assertEquals(1, ExecutorHolder.activeCount);
        // The executor is kept so the test can later check that it was shut down.
        java.util.concurrent.ExecutorService executor = ExecutorHolder.executor;

        // This handler's thread has quit, so anything posted to it is never run.
        HandlerThread ended = new HandlerThread("ended");
        ended.start();
        Handler endedHandler = new Handler(ended.getLooper());
        ended.quit();
        ended.join();
        new DispatchTask(0, track, endedHandler, (AudioSinkListener) () -> notified[0]++).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is not called again, yet the count still drops, and at zero the executor is
        // shut down and cleared.
        assertEquals(1, notified[0]);
        assertEquals(0, ExecutorHolder.activeCount);
        assertNull(ExecutorHolder.executor);
        assertTrue(executor.isShutdown());
    }

    @Test
    public void playerTracksQueueMessagesAndListeners() {
        PlayerSession session = new PlayerSession();
        // The test reads the player state through the session's owner.
        PlayerState state = (PlayerState) session.owner.state;
        MediaSource source = new MediaSource();
        // A selection without a media source records the key but adds no active entry.
        new DispatchTask(8, session, "track-1", new TrackSelection(null, 4)).run();
        assertEquals("track-1", state.currentKey);
        assertTrue(state.controller.active.isEmpty());
        new DispatchTask(8, session, "track-2", new TrackSelection(source, 4)).run();
        // With a source, the controller maps the selection's 4 to that source and is left not
        // dirty.
        assertEquals(Map.of(4, source), state.controller.active);
        assertEquals(false, state.controller.dirty);

        MediaPeriodQueueTracker tracker = new MediaPeriodQueueTracker();
        Player player = new Player();
        player.timeline = "timeline-1";
        MediaPeriodId first = new MediaPeriodId();
        MediaPeriodId reading = new MediaPeriodId();
        MediaPeriodQueue owner = new MediaPeriodQueue(new AnalyticsCollector(tracker, player));
        // The builder holds first and one more id. First becomes the playing and current period,
        // reading is taken as given, and the timeline is copied from the player.
        new DispatchTask(12, owner, ImmutableList.builder().add(first, new MediaPeriodId()), reading).run();
        assertSame(first, tracker.playingMediaPeriod);
        assertSame(reading, tracker.readingMediaPeriod);
        assertSame(first, tracker.currentPlayerMediaPeriod);
        assertEquals("timeline-1", tracker.timeline);
        // An empty builder clears the queue but leaves the playing, reading and current periods as
        // they were.
        new DispatchTask(12, owner, ImmutableList.builder(), new MediaPeriodId()).run();
        assertEquals(0, tracker.mediaPeriodQueue.size());
        assertSame(first, tracker.playingMediaPeriod);
        assertSame(reading, tracker.readingMediaPeriod);
        assertSame(first, tracker.currentPlayerMediaPeriod);

        List<Object> received = new ArrayList<>();
        // The message receives the type 7 together with the payload.
        new InstallRunnable(7, 1, new PlayerMessage((type, message) -> received.add(type + " " + message)), "message").run();
        assertEquals(List.of("7 message"), received);
        ListenerHolder active = new ListenerHolder("active");
        ListenerHolder released = new ListenerHolder("released");
        released.released = true;
        CopyOnWriteArraySet<ListenerHolder> holders = new CopyOnWriteArraySet<>(List.of(active, released));
        // Events go only to holders that are not released. Run 3 is delivered and adds flag 3, and
        // run -1 is delivered without adding a flag.
        new InstallRunnable(3, 2, holders, (ListenerEvent) received::add).run();
        new InstallRunnable(-1, 2, holders, (ListenerEvent) received::add).run();
        assertEquals(List.of("7 message", "active", "active"), received);
        assertEquals(java.util.Set.of(3), active.flagsBuilder.flags);
        assertTrue(active.needsIterationFinishedEvent);
        // The released holder gets neither the event nor the iteration-finished mark.
        assertEquals(false, released.needsIterationFinishedEvent);
    }
}
