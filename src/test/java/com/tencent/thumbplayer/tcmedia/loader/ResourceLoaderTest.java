/*
 * Drives ResourceLoader, which answers the player's questions about a resource's size and cached
 * ranges. It asks an app listener for content information and for byte ranges, then stores the
 * bytes the app supplies in a cache file. Requests reach the listener through the main looper, so
 * the test idles that looper after each request or cancel. One request from offset 200 onward is
 * traced through delivery, a read-back of the cache file, and cancellation.
 */
package com.tencent.thumbplayer.tcmedia.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.thumbplayer.tcmedia.api.resourceloader.ITPAssetResourceLoaderListener;
import com.tencent.thumbplayer.tcmedia.api.resourceloader.ITPAssetResourceLoadingRequest;
import com.tencent.thumbplayer.tcmedia.api.resourceloader.TPAssetResourceLoadingContentInformationRequest;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

    @Test
    public void rangeRequestGoesToTheAppAndItsBytesLandInTheCacheFile() throws Exception {
        // Listener calls for requests and cancels are run on this looper.
        ResourceLoader loader = new ResourceLoader(RuntimeEnvironment.getApplication(), Looper.getMainLooper());
        final List<ITPAssetResourceLoadingRequest> asked = new ArrayList<>();
        final List<ITPAssetResourceLoadingRequest> cancelled = new ArrayList<>();
        loader.setLoaderListener(new ITPAssetResourceLoaderListener() {
            @Override
            public void fillInContentInformation(TPAssetResourceLoadingContentInformationRequest request) {
                request.contentType = "video/mp4";
                request.dataTotalSize = 1000;
            }

            @Override
            public boolean shouldWaitForLoadingOfRequestedResource(ITPAssetResourceLoadingRequest request) {
                asked.add(request);
                return true;
            }

            @Override
            public void didCancelLoadingRequest(ITPAssetResourceLoadingRequest request) {
                cancelled.add(request);
            }
        });
        // Asks the listener for content info, which fills in the 1000-byte total that
        // getTotalLength returns.
        loader.fillContentInfo();
        assertEquals(1000, loader.getTotalLength(7, "http://a/v.mp4"));
        // Nothing has been delivered yet, so any range reports -1.
        assertEquals(-1, loader.getAvailableLength(7, "http://a/v.mp4", 0, 100));

        // A length of 0 asks for the rest of the resource: 1000 - 200 gives the 800 the listener
        // sees.
        int id = loader.requestLoading(7, "http://a/v.mp4", 200, 0);
        // The listener sees the request only once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked.size());
        ITPAssetResourceLoadingRequest request = asked.get(0);
        assertEquals(200, request.getRequestedOffset());
        assertEquals(800, request.getRequestedLength());

        request.respondWithData(new byte[]{1, 2, 3, 4, 5, 6});
        // Six bytes landed at offsets 200 to 205, and a query at 200 for 4 bytes is capped at the
        // 4 asked for.
        assertEquals(4, loader.getAvailableLength(7, "http://a/v.mp4", 200, 4));
        // From 203 only bytes 203, 204 and 205 are there, so 3 comes back even though 100 were
        // asked for.
        assertEquals(3, loader.getAvailableLength(7, "http://a/v.mp4", 203, 100));
        byte[] stored = new byte[3];
        try (RandomAccessFile file = new RandomAccessFile(loader.getCachePath(7, "http://a/v.mp4"), "r")) {
            // Bytes are written at their absolute offsets in the cache file, so offset 203 holds
            // the 4th, 5th and 6th delivered bytes.
            file.seek(203);
            file.readFully(stored);
        }
        assertArrayEquals(new byte[]{4, 5, 6}, stored);

        // Cancelling by the id from requestLoading reaches the listener on the looper, and
        // afterwards the same range reports -1 again.
        loader.cancelLoading(7, "http://a/v.mp4", id);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(request, cancelled.get(0));
        assertEquals(-1, loader.getAvailableLength(7, "http://a/v.mp4", 200, 4));
        loader.release();
    }
}
