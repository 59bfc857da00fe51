/*
 * Feeds play-info JSON to the parsers and the fetch path, and checks what reaches the getters and
 * listeners. The parsers read documents nested under "" keys. The listener tests finish through
 * callbacks that can depend on the main looper, so waitFor polls a result while idling that
 * looper. The codes the listeners receive here are -1, -2 and -3.
 */
package com.tencent.liteav.txcvodplayer.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.rtmp.TXPlayInfoParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Play-info documents. Every key the parsers read is hidden and so "" at run time: the documents here nest "" keys,
 * and each test reaches what one shape of document can reach (one key cannot be an object and a number at once).
 */
@RunWith(RobolectricTestRunner.class)
public class LiteavPlayInfoTest {

    /** Records what a play-info listener is told. */
    static final class Listener implements VodModels.PlayInfoListener {
        /**
         * volatile so that the polling thread sees a value written by a callback running on
         * another thread.
         */
        volatile Object result;

        @Override
        public void onSuccess(VodModels models, TXPlayInfoParams params) {
            result = models;
        }

        @Override
        public void onError(int code, String message) {
            result = code;
        }
    }

    /**
     * Polls done every 20 ms for up to ten seconds, idling the main looper each time so callbacks
     * posted there can run; it fails with timed out once the deadline passes.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void v2PlayInfoSelectsTheSingleStreamAndReadsSegmentsKeyGroupsAndTags() throws Exception {
        PlayInfo single = new PlayInfo(new JSONObject("{\"\":{\"\":{\"\":\"http://h/v.m3u8\"}}}"));
        // The single stream's URL is found three "" keys deep; there is no numeric bitrate at the
        // path where it is read, so it comes back 0.
        assertEquals("http://h/v.m3u8", single.getUrl());
        assertEquals(0, single.getBitrate());

        PlayInfo segments = new PlayInfo(new JSONObject("{\"\":{\"\":[{\"\":1500},{\"\":250}]}}"));
        List<VodModels.Segment> list = segments.getSegments();
        assertEquals(2, list.size());
        // Segment values are stored in milliseconds and read as seconds: 1500 becomes 1.5 and 250
        // becomes 0.25.
        assertEquals(1.5f, list.get(0).value, 0.0001f);
        assertEquals(0.25f, list.get(1).value, 0.0001f);

        PlayInfo groups = new PlayInfo(new JSONObject("{\"\":{\"\":[{\"\":[3,4]},{\"\":[5,6]}]}}"));
        // One array serves both readers: the first object's [3,4] becomes a key group, and the
        // last object's [5,6] becomes the tag values as strings. The document has no stream shape,
        // so the stream list is empty.
        assertEquals(Arrays.asList(3, 4), groups.getKeyGroups().get(0).c);
        VodModels.DrmInfo tag = groups.getLastTagInfo();
        assertEquals(Arrays.asList("5", "6"), tag.values);
        assertTrue(groups.getStreams().isEmpty());
    }

    @Test
    public void v4PlayInfoFieldsReachVodModelsGetters() throws Exception {
        VodModels models = new VodModels(new TXPlayInfoParams(1, "f", null));
        // The nested string "T" answers every getter that reads a string at that path. Lists and
        // URLs read elsewhere come back empty or null.
        models.mediaInfo = new VodPlayInfo(new JSONObject("{\"\":{\"\":{\"\":\"T\"}}}"));
        assertEquals("T", models.getTitle());
        assertEquals("T", models.getName());
        assertEquals("T", models.getFormatUrl());
        assertEquals("T", models.getAppName());
        assertEquals("T", models.getTrackInfo().label);
        assertTrue(models.getVideoStreams().isEmpty());
        assertNull(models.getPlayUrl());
        assertNull(models.getPlayKeyUrl());
    }

    @Test
    public void responseWithAnErrorCodeOrMalformedGoesToTheListenerAsAnError() {
        VodModels models = new VodModels(new TXPlayInfoParams(1, "f", null));
        Listener listener = new Listener();
        // A code of 7 is passed to the listener as -2, and parseResponse returns false. An empty
        // body with null headers also returns false.
        assertFalse(VodModels.parseResponse(models, "{\"\":7}", new HashMap<String, String>(), listener));
        assertEquals(-2, listener.result);
        assertFalse(VodModels.parseResponse(models, "", null, listener));

        listener.result = null;
        // Non-JSON text and a document with no code both reach the listener as -2.
        assertFalse(VodModels.parseResponse(models, "<html>", new HashMap<String, String>(), listener));
        assertEquals(-2, listener.result);

        listener.result = null;
        // no code
        assertFalse(VodModels.parseResponse(models, "{}", new HashMap<String, String>(), listener));
        assertEquals(-2, listener.result);
    }

    @Test
    public void urlFetcherRejectsBadArgumentsAndReportsAFailedFetch() throws Exception {
        UrlFetcher fetcher = new UrlFetcher();
        final Object[] error = new Object[1];
        fetcher.setListener(new FetchListener() {
            @Override
            public void onFetchSuccess(UrlFetcher f) {
                error[0] = "success";
            }

            @Override
            public void onFetchError(UrlFetcher f, String message, int code) {
                error[0] = code;
            }
        });
        // Each of these argument sets answers -1 without starting a fetch: first argument 0,
        // second null, or third set while the rest are null.
        assertEquals(-1, fetcher.startFetch(0, "f", null, null, -1, null));
        assertEquals(-1, fetcher.startFetch(1, null, null, null, -1, null));
        assertEquals(-1, fetcher.startFetch(1, "f", "t", null, -1, null));

        // app id 1 and file id f are accepted: the call answers 0, and the outcome arrives later
        // through the listener.
        assertEquals(0, fetcher.startFetch(1, "f", null, null, -1, null));
        // The failed fetch reaches onFetchError with -2 once the callback has run.
        waitFor(() -> error[0] != null);
        // the hidden URL format leaves no URL to open
        assertEquals(-2, error[0]);

        error[0] = null;
        // A response with code 0 still ends at onFetchError with -3, which is delivered by idling
        // the main looper.
        UrlFetcher.parseResponse(fetcher, "{\"\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-3, error[0]);
    }

    @Test
    public void requestPlayInfoEndsAtTheListener() throws Exception {
        VodModels models = new VodModels(new TXPlayInfoParams(1, "f", null));
        Listener listener = new Listener();
        models.requestPlayInfo(listener);
        waitFor(() -> listener.result != null);
        // The whole request path ends at the listener with -1.
        assertEquals(-1, listener.result);
    }
}
