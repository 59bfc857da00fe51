/*
 * Checks that PendingRequests hands a frame back through pollReady only once the reference
 * returned by request has been closed, that the frame then stops counting as cached, and that it
 * is handed back a single time. The key stub answers "animation" and false, and the counting cache
 * starts fresh.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import j2.CountingMemoryCache;
import w0.CloseableReference;

import org.junit.Test;

public class PendingRequestsTest {

    @Test
    public void aFrameNoLongerHeldIsHandedBackForReuse() {
        m0.d animation = new m0.d() {
            @Override
            public String a() {
                return "animation";
            }

            @Override
            public boolean b() {
                return false;
            }
        };
        PendingRequests frames = new PendingRequests(animation, new CountingMemoryCache());

        CloseableReference held = frames.request(1, new CloseableReference("frame 1", null));
        assertTrue(frames.isCached(1));
        // While the caller still holds the returned reference, nothing is ready for reuse.
        assertNull(frames.pollReady());

        // Closing the held reference is the step that makes frame 1 available from pollReady.
        held.close();
        CloseableReference reused = frames.pollReady();

        assertEquals("frame 1", reused.get());
        assertFalse(frames.isCached(1));
        // A second poll finds nothing, so a released frame is returned only once.
        assertNull(frames.pollReady());
    }
}
