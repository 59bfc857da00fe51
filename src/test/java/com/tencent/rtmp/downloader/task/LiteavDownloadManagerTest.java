/*
 * Drives DownloadManager, its DownloadTasks and the engine callback through whole download
 * lifecycles, checking what reaches an ITXVodDownloadListener that records one word per call.
 * Tasks come from createTask with auth-based data sources, from DownloadPlayCallback on a prepared
 * play info, or from startTask on a URL. The engine callback is then invoked directly to simulate
 * progress, pause, error and finish. Listener calls are posted to the main looper, so each step
 * idles the Robolectric main looper before the recorded calls are checked. Reflection reads and
 * writes private fields where no accessor exists.
 */
package com.tencent.rtmp.downloader.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.liteav.txcvodplayer.fetch.FetchListener;
import com.tencent.liteav.txcvodplayer.fetch.PlayInfo;
import com.tencent.liteav.txcvodplayer.fetch.UrlFetcher;
import com.tencent.liteav.txcvodplayer.fetch.VodModels;
import com.tencent.liteav.txcvodplayer.fetch.VodPlayInfo;
import com.tencent.rtmp.TXPlayInfoParams;
import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.downloader.ITXVodDownloadListener;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Offline downloads through DownloadManager with the engine stand-in. The manager finds no application context
 * (its lookup is by hidden class name), so it keeps no task cache: tasks live only while they run.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteavDownloadManagerTest {

    /** Records the listener calls, one word each. */
    static final class Recorder implements ITXVodDownloadListener {
        /**
         * Calls are kept in arrival order; errors carry their code, such as "error -5006".
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onDownloadStart(TXVodDownloadMediaInfo info) {
            calls.add("start");
        }

        @Override
        public void onDownloadProgress(TXVodDownloadMediaInfo info) {
            calls.add("progress");
        }

        @Override
        public void onDownloadStop(TXVodDownloadMediaInfo info) {
            calls.add("stop");
        }

        @Override
        public void onDownloadFinish(TXVodDownloadMediaInfo info) {
            calls.add("finish");
        }

        @Override
        public void onDownloadError(TXVodDownloadMediaInfo info, int error, String message) {
            calls.add("error " + error);
        }
    }

    /**
     * Only width, height and bitrate are set; the track choice in the play-info test compares
     * width times height.
     */
    private static VodModels.AudioTrack track(int width, int height, long bitrate) {
        VodModels.AudioTrack t = new VodModels.AudioTrack();
        t.width = width;
        t.height = height;
        t.bitrate = bitrate;
        return t;
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses, and throws
     * NoSuchFieldException when the name is absent.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static Object get(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void createdTaskEndsInAnErrorWhenThePlayInfoCannotBeFetched() throws Exception {
        DownloadManager manager = new DownloadManager();
        Recorder recorder = new Recorder();
        manager.downloadListener = recorder;
        TXPlayerAuthBuilder auth = new TXPlayerAuthBuilder();
        auth.setAppId(1);
        auth.setFileId("");

        DownloadTask task = manager.createTask(new TXVodDownloadDataSource(auth, 2));
        // A task is in manager.tasks while it runs and leaves it when it fails, as the last
        // assertion checks.
        assertTrue(manager.tasks.contains(task));
        // Polls for up to 10 s in 20 ms steps, because the failed fetch arrives from another
        // thread and its report only reaches the listener once the main looper is idled.
        long end = System.currentTimeMillis() + 10000;
        while (recorder.calls.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A single error -5001 with no "start": the task fails before it begins.
        assertEquals(Arrays.asList("error -5001"), recorder.calls);
        assertFalse(manager.tasks.contains(task));
    }

    @Test
    public void templateSourceStartsAndAStoppedTaskRestartsByPathUntilDeleted() throws Exception {
        DownloadManager manager = new DownloadManager();
        Recorder recorder = new Recorder();
        manager.downloadListener = recorder;
        TXPlayerAuthBuilder auth = new TXPlayerAuthBuilder();
        auth.setAppId(1);
        auth.setFileId("");
        // A string template, "720", instead of a numeric quality.
        DownloadTask task = manager.createTask(new TXVodDownloadDataSource(auth, "720"));
        // the fetch URL is hidden, so no server answers: hand the fetcher's listener one stream of template "720"
        UrlFetcher fetcher = (UrlFetcher) get(task, "fetcher");
        FetchListener listener = (FetchListener) get(fetcher, "listener");
        // The fetcher's own listener is cleared; the captured one is then called directly with the
        // fetcher and the play info set on it.
        fetcher.setListener(null);
        set(fetcher, "info", new PlayInfo(new JSONObject("{\"\":{\"\":[{\"\":\"720\"}]}}")));
        listener.onFetchSuccess(fetcher);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start"), recorder.calls);
        // Template "720" is turned into quality 1000 on the task's data source.
        assertEquals(1000, task.getDataSource().getQuality());

        // Built by hand and started with startTask, bypassing createTask and its fetch.
        DownloadTask stopped = new DownloadTask();
        stopped.setUrl("http://h/a.mp4");
        stopped.setDataSource(new OfflineDataSource(1, "", 0, null, null));
        manager.startTask(stopped);
        shadowOf(Looper.getMainLooper()).idle();
        // A pause gives "stop", but the engine still knows the task's play path, so starting by
        // that path succeeds and reports a third "start".
        manager.engine.callback.onPaused(stopped);
        assertTrue(manager.startDownloadByPath(stopped.getPlayPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "start", "stop", "start"), recorder.calls);
        // no task cache, so the manager reports no deletion; the engine forgets the path all the same
        assertFalse(manager.deleteTask(stopped));
        // Once deleted, the path is unknown and startDownloadByPath returns false.
        assertFalse(manager.startDownloadByPath(stopped.getPlayPath()));
    }

    @Test
    public void playInfoPicksTheTrackClosestBelowTheAskedHeightAndStartsTheTask() throws Exception {
        DownloadManager manager = new DownloadManager();
        Recorder recorder = new Recorder();
        manager.downloadListener = recorder;
        VodModels models = new VodModels(new TXPlayInfoParams(1, "f", null));
        VodPlayInfo info = new VodPlayInfo(new JSONObject());
        // the hidden keys leave the play URL and tracks unreachable from a document: set them as a parse would
        set(info, "defaultUrl", "http://h/v.m3u8");
        set(info, "audioTracks", Arrays.asList(track(640, 360, 400), track(960, 540, 800), track(1920, 1080, 3000)));
        models.mediaInfo = info;
        DownloadTask task = new DownloadTask();
        // The quality 3 asked for here leads to the 960x540 track, so its pixel count of 518400
        // becomes the preferred resolution.
        task.setDataSource(new OfflineDataSource(1, "f", 3, null, "u"));

        // onSuccess picks the track, copies the play URL to the task and starts it; the "start"
        // call follows when the looper is idled.
        new DownloadPlayCallback(manager, task).onSuccess(models, new TXPlayInfoParams(1, "f", null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(960L * 540, task.getPreferredResolution());
        assertEquals("http://h/v.m3u8", task.getUrl());
        assertTrue(task.getTaskId() > 0);
        // The running task can be found by its URL; -1 and null are passed for the other lookup
        // arguments.
        assertSame(task, manager.getTaskByUrl("http://h/v.m3u8", -1, null));
        assertEquals(Arrays.asList("start"), recorder.calls);
        assertFalse(manager.deleteTask(task));
    }

    @Test
    public void engineCallbacksReachTheListenerWithTheirCodes() throws Exception {
        DownloadManager manager = new DownloadManager();
        Recorder recorder = new Recorder();
        manager.downloadListener = recorder;
        DownloadTask task = new DownloadTask();
        task.setUrl("http://h/a.mp4");
        manager.startTask(task);
        shadowOf(Looper.getMainLooper()).idle();

        DownloadEngine.EngineCallback engine = manager.engine.callback;
        engine.onProgress(task);
        // The engine codes 1008 and 14020003 become -5006 and -5008; the other code, 5, becomes
        // -5005.
        engine.onError(task, 1008, "m");
        engine.onError(task, 14020003, "m");
        engine.onError(task, 5, "m");
        engine.onPaused(task);
        // State 2 after a pause; 4 after the finish below.
        assertEquals(2, task.getDownloadState());
        // an error after a pause reports the stop
        engine.onError(task, 5, "m");
        engine.onFinished(task);

        assertEquals(Arrays.asList("start", "progress", "error -5006", "error -5008", "error -5005", "stop", "stop",
                "finish"), recorder.calls);
        assertEquals(4, task.getDownloadState());
        // A finished task can no longer be looked up by its URL.
        assertNull(manager.getTaskByUrl("http://h/a.mp4", -1, null));
    }
}
