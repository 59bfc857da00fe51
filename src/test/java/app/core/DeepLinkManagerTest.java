/*
 * Checks the deep-link layer under Robolectric by reading back the requests and events that
 * DeepLinkManager and ScreenTracker store in the repository behind dataStore. The tests follow an
 * intent's link into a queued UriResolver, ResultCallback's handling of good, empty, malformed and
 * failed responses, and the SyncJob queued by fetchData. They also cover the tracker's clipboard
 * and activity handling, RemoteConfig parsing, IdValidator warnings and CachedValue kinds.
 * AppContextHolder is a shared singleton, so its context and session id are cleared before and
 * after every test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import app.config.SdkConfig;
import app.model.ApiError;
import app.model.ParsedResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkManagerTest {
    private Application app;
    /**
     * Each listener call appends {result, error}, so answers.get(n) is the reply to the nth
     * response.
     */
    private final List<Object[]> answers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The holder outlives each test, so a context left by an earlier test would make trackers
        // look supported.
        AppContextHolder.getInstance().setContext(null);
        AppContextHolder.getInstance().setSessionId(null);
    }

    @After
    public void tearDown() {
        // Cleared again so the context set in the screen tracker test does not carry over into
        // later tests.
        AppContextHolder.getInstance().setContext(null);
        AppContextHolder.getInstance().setSessionId(null);
    }

    @Test
    public void linkFromAnIntentIsQueuedWithTheParametersAndEventsAreKept() throws Exception {
        DeepLinkManager manager = new DeepLinkManager();
        // The session id given here is the value the queued resolver must carry below.
        manager.initialize(new SdkConfig(false, "1.2", "session-7"), null, 0L);
        manager.start();
        manager.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/l/abc")), null);
        manager.track("opened", 1234L);
        manager.stop();

        AppComponent.Repository repository = manager.dataStore.getRepository();
        // The config request is queued first and the link resolver second.
        assertTrue(repository.requests.get(0) instanceof ConfigRequest);
        UriResolver resolver = (UriResolver) repository.requests.get(1);
        assertEquals(Uri.parse("https://example.org/l/abc"), resolver.uri);
        assertEquals("session-7", resolver.requestId);
        // The session id shows up both as the resolver's requestId and among its parameters.
        assertTrue(resolver.params.containsValue("session-7"));

        // Events are written on the tracker's worker thread; shutting it down and awaiting
        // termination lets queued writes finish before counting.
        manager.eventTracker.worker.shutdown();
        assertTrue(manager.eventTracker.worker.awaitTermination(5, TimeUnit.SECONDS));
        // Two events are stored though the test tracks only one, so the other comes from the
        // manager's own calls; only the tracked one, stored first, is checked.
        assertEquals(2, repository.events.size());
        // Each stored event is an array of the event name followed by the number passed to track.
        assertEquals("opened", repository.events.get(0)[0]);
        assertEquals(1234L, repository.events.get(0)[1]);
    }

    @Test
    public void answersReachTheListenerAndUnresolvedLinksAreReported() {
        DeepLinkManager manager = new DeepLinkManager();
        Uri uri = Uri.parse("app://open");
        ResultCallback callback = new ResultCallback(manager, (result, error) -> answers.add(new Object[]{result, error}), uri);

        // A JSON object carrying a value becomes a ParsedResult and queues no request.
        callback.onResponse(new JobResult("{\"\":\"promo\"}", null));
        ParsedResult parsed = (ParsedResult) answers.get(0)[0];
        assertEquals("promo", parsed.getPrimary());
        assertTrue(manager.dataStore.getRepository().requests.isEmpty());

        // An empty object gives an unhandled result and queues a LinkReportJob for the same uri.
        callback.onResponse(new JobResult("{}", null));
        assertFalse(((ParsedResult) answers.get(1)[0]).isHandled());
        assertEquals(uri, ((LinkReportJob) manager.dataStore.getRepository().requests.get(0)).uri);

        // Text that is not JSON reaches the listener as an ApiError with PARSE_ERROR.
        callback.onResponse(new JobResult("not json", null));
        assertEquals(JobResult.ErrorCodes.PARSE_ERROR, ((ApiError) answers.get(2)[1]).code);

        // A failed job gives a null result and passes its error text through as the ApiError
        // message.
        callback.onResponse(new JobResult(null, "offline"));
        assertNull(answers.get(3)[0]);
        assertEquals("offline", ((ApiError) answers.get(3)[1]).message);
    }

    @Test
    public void fetchedDataGoesThroughTheJsonHandler() {
        DeepLinkManager manager = new DeepLinkManager();
        // The attempts count 3 is kept on the queued SyncJob.
        manager.fetchData(true, 3, (result, error) -> answers.add(new Object[]{result, error}));
        SyncJob job = (SyncJob) manager.dataStore.getRepository().requests.get(0);
        assertEquals(3, job.attempts);

        // Calling the job's handler directly delivers a response as the job would; this path puts
        // the value in the secondary field.
        job.handler.onResponse(new JobResult("{\"\":\"v\"}", null));
        assertEquals("v", ((ParsedResult) answers.get(0)[0]).getSecondary());
    }

    @Test
    public void screenTrackerReadsTheClipboardOnceAnActivityIsInFront() {
        // With a context in the holder the tracker reports itself supported, unlike the test
        // below.
        AppContextHolder.getInstance().setContext(app);
        ScreenTracker tracker = new ScreenTracker(app);
        assertTrue(tracker.isSupported());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("label", "ref=42"));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Idling lets the activity's lifecycle callbacks run so the tracker records the front
        // activity.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(controller.get(), ScreenTracker.getActivityRef(tracker).get());
        assertEquals(1, tracker.storage.activities.size());
        // Once an activity has been recorded, the tracker's lifecycleCallbacks field is expected
        // to be null.
        assertNull(tracker.lifecycleCallbacks);
        // The plain-text clip set above gives a payload flagged as text.
        assertEquals(ClipPayload.FLAG_TEXT, tracker.resolveActivity(true).getFlags());

        tracker.trackScreen("home");
        // Disabling after trackScreen shows the switch only stops later calls: the screen is
        // counted, the event is not.
        tracker.setEnabled(false);
        tracker.trackEvent("tap");
        assertEquals(1, tracker.storage.screens);
        assertEquals(0, tracker.storage.events);
    }

    @Test
    public void trackerWithoutContextIsUnsupported() {
        // No context in the holder, since setUp cleared it, leaves the tracker unsupported and
        // without an activity.
        ScreenTracker tracker = new ScreenTracker(app);
        assertFalse(tracker.isSupported());
        assertNull(tracker.getActivity());
    }

    @Test
    public void remoteConfigParsesItsFieldsOrGivesDefaults() {
        RemoteConfig defaults = RemoteConfig.parse("{}");
        assertFalse(defaults.isStrict());
        assertFalse(defaults.isEnabled());
        assertEquals("", defaults.getName());

        // A numeric value of 2 is enough to make the parsed config strict.
        RemoteConfig set = RemoteConfig.parse("{\"\":2}");
        assertTrue(set.isStrict());
        // Both malformed text and a failed response give null rather than a config with defaults.
        assertNull(RemoteConfig.parse("not json"));
        assertNull(RemoteConfig.fromResponse(new Result(new JobResult(null, "offline"))));
    }

    @Test
    public void idValidatorReportsEachBadIdOnce() {
        ShadowLog.clear();
        // Three calls give exactly two warnings, so one of these ids is accepted and each rejected
        // id logs a single warning.
        IdValidator.validateLoose("short!");
        IdValidator.validateStrict("0123456789ab");
        IdValidator.validateStrict("0123456789a!");
        assertEquals(2, countWarnings());
    }

    @Test
    public void cachedValuesKeepTheirKind() {
        Map extras = Collections.singletonMap("k", "v");
        CachedValue withExtras = CachedValue.createWithExtras("v", 60L, extras);
        assertEquals(CachedValue.TYPE_WITH_EXTRAS, withExtras.getType());
        // The extras map is kept as the very same instance.
        assertSame(extras, withExtras.getExtras());
        CachedValue withTtl = CachedValue.createWithTtl(5L);
        assertEquals(CachedValue.TYPE_WITH_TTL, withTtl.getType());
        // A TTL-only value carries no value but still gets a timestamp.
        assertNull(withTtl.getValue());
        assertNotNull(withTtl.getTimestamp());
    }

    /**
     * Counts WARN-level entries among everything ShadowLog captured since it was cleared.
     */
    private static int countWarnings() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.WARN) {
                n++;
            }
        }
        return n;
    }
}
