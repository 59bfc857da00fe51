/*
 * Runs ImageLoader, BitmapDecoder and BitmapCache under Robolectric against small PNGs that
 * LiveRoomTestSupport.pngFile writes into a temporary folder. Each PNG has its own width, so a
 * view's bitmap shows which file reached it. The loader tests read its package-visible bookkeeping
 * (activeCount, pendingQueue, loadingUrls, glideLoads, viewUrls) directly.
 * LiveRoomTestSupport.idleUntil drains the main looper while polling until those counters settle.
 * Together the tests check the cap of three concurrent loads, one url serving two views, plain and
 * transformed loads kept apart, release of views and slots, decoder downsampling and
 * least-recently-used eviction.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void loadsFilesIntoViewsAtMostThreeAtATime() throws Exception {
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        ImageView[] views = new ImageView[5];
        for (int i = 0; i < views.length; i++) {
            views[i] = new ImageView(RuntimeEnvironment.getApplication());
            // Widths run from 40 to 44 (cover0 is 40 wide, cover4 is 44) and all are 30 high, so
            // each view's result identifies its file.
            File file = LiveRoomTestSupport.pngFile(dir.getRoot(), "cover" + i + ".png", 40 + i, 30);
            loader.load(views[i], file.getPath(), 0, 0, false, 5);
        }
        // Checked right after the five calls, before the looper has run: three loads hold slots
        // and the other two wait, 3 + 2 = 5.
        assertEquals(3, loader.activeCount.get());
        assertEquals(2, loader.pendingQueue.size());

        LiveRoomTestSupport.idleUntil(() -> loader.activeCount.get() == 0 && loader.pendingQueue.isEmpty());
        for (int i = 0; i < views.length; i++) {
            // The cast requires the loader to have set a BitmapDrawable, and width 40 + i fails if
            // any view got a neighbour's file.
            Bitmap shown = ((BitmapDrawable) views[i].getDrawable()).getBitmap();
            assertEquals(40 + i, shown.getWidth());
            // The cache is keyed by the path passed to load and must return the very instance the
            // view shows, so this is assertSame rather than equality.
            assertSame(shown, loader.getCachedBitmap(new File(dir.getRoot(), "cover" + i + ".png").getPath()));
        }
    }

    @Test
    public void twoViewsAskingForTheSameUrlBothGetIt() throws Exception {
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        String url = LiveRoomTestSupport.pngFile(dir.getRoot(), "shared.png", 20, 20).getPath();
        loader.load(first, url, 0, 0, false, 5);
        loader.load(second, url, 0, 0, false, 5);
        LiveRoomTestSupport.idleUntil(() -> loader.activeCount.get() == 0 && loader.pendingQueue.isEmpty());
        assertNotNull(first.getDrawable());
        assertNotNull(second.getDrawable());
    }

    @Test
    public void aBitmapMadeRoundAndSmallIsNotReusedForAPlainLoad() throws Exception {
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        ImageView plain = new ImageView(RuntimeEnvironment.getApplication());
        String url = LiveRoomTestSupport.pngFile(dir.getRoot(), "avatar.png", 40, 30).getPath();
        // The first load passes 10, 10, true, 8 on a throwaway view; the later 0, 0, false, 5 load
        // of the same url must still show the file's full 40-pixel width, so the earlier result
        // cannot serve it.
        loader.load(new ImageView(RuntimeEnvironment.getApplication()), url, 10, 10, true, 8);
        LiveRoomTestSupport.idleUntil(() -> loader.activeCount.get() == 0);
        loader.load(plain, url, 0, 0, false, 5);
        LiveRoomTestSupport.idleUntil(() -> loader.activeCount.get() == 0);
        assertEquals(40, ((BitmapDrawable) plain.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void finishedLoadsDoNotKeepTheirViews() throws Exception {
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        String url = LiveRoomTestSupport.pngFile(dir.getRoot(), "done.png", 20, 20).getPath();
        loader.load(new ImageView(RuntimeEnvironment.getApplication()), url, 0, 0, false, 5);
        LiveRoomTestSupport.idleUntil(() -> loader.activeCount.get() == 0);
        // Calls System.gc up to 50 times, 10 ms apart, and stops once viewUrls is empty, so the
        // check allows for entries that go only when the unreferenced view is collected.
        for (int i = 0; i < 50 && !loader.viewUrls.isEmpty(); i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertEquals(0, loader.viewUrls.size());
    }

    @Test
    public void reloadingAViewWhileGlideLoadsFreesTheSlot() throws Exception {
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        File first = LiveRoomTestSupport.pngFile(dir.getRoot(), "first.png", 20, 20);
        File second = LiveRoomTestSupport.pngFile(dir.getRoot(), "second.png", 30, 30);
        shadowOf(Looper.getMainLooper()).idle();
        loader.load(view, first.getPath(), 0, 0, false, 5);
        // Busy-waits up to 500 rounds of 5 ms for the load to post something to the main looper,
        // without running it.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(5);
        }
        // Runs exactly that one task, after which the first file is registered in glideLoads while
        // its load is still under way.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, loader.glideLoads.size());

        // Reloads the same view with the 30-pixel file while the first load is pending. Afterwards
        // no slot or loading url may remain, and the view must show the second file.
        loader.load(view, second.getPath(), 0, 0, false, 5);
        LiveRoomTestSupport.idleUntil(() -> loader.activeCount.get() == 0);
        assertEquals(0, loader.activeCount.get());
        assertTrue(loader.loadingUrls.isEmpty());
        assertEquals(30, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void failedLoadFreesItsSlot() throws Exception {
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        loader.load(view, new File(dir.getRoot(), "missing.png").getPath(), 0, 0, true, 8);
        LiveRoomTestSupport.idleUntil(() -> loader.activeCount.get() == 0);
        assertEquals(0, loader.activeCount.get());
        assertTrue(loader.loadingUrls.isEmpty());
        assertNull(view.getDrawable());
    }

    @Test
    public void decoderDownsamplesLargeImageBytes() {
        BitmapDecoder decoder = new BitmapDecoder(RuntimeEnvironment.getApplication());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2048 × 2048 PNG, which the decoder must halve to 1024 wide, or quarter to 512 when its
        // lowMemory flag is set.
        Bitmap.createBitmap(2048, 2048, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap bitmap = decoder.decode(png.toByteArray());
        assertNotNull(bitmap);
        assertEquals(decoder.lowMemory ? 512 : 1024, bitmap.getWidth());
        assertNull(decoder.decode(new byte[0]));
    }

    @Test
    public void cacheEvictsTheLeastRecentlyUsed() {
        Bitmap a = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap c = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Capacity is exactly two of these bitmaps: 10 × 10 pixels at 4 bytes each for ARGB_8888
        // is 400 bytes, so 800 in all. Putting a and b fills it, and reading a leaves b least
        // recently used. Putting c therefore evicts b, and the size stays at 800.
        BitmapCache cache = new BitmapCache(2 * a.getByteCount());
        cache.put("a", a);
        cache.put("b", b);
        assertSame(a, cache.get("a"));
        cache.put("c", c);
        assertNull(cache.get("b"));
        assertSame(a, cache.get("a"));
        assertSame(c, cache.get("c"));
        assertEquals(2 * a.getByteCount(), cache.size());
    }
}
