/*
 * Saves cache entries through the HLS cache manager's asynchronous save methods, waits for the
 * shared task executor to run them, and then reads them back or purges them. Both tests use the
 * process-wide manager instance, with the application context set before each test. Because saves
 * run on the executor, each test drains it before any load.
 */
package com.tencent.liteav.txcvodplayer.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.txcplayer.common.TaskExecutor;
import com.tencent.liteav.txcvodplayer.fetch.VodModels;
import com.tencent.liteav.txcvodplayer.hlsencoder.TXCHLSEncoder;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HLS cache index over LayeredStorage. Its record separator is hidden (""), so a record is split back into
 * single characters: the entries here use one-character names, which survive the round trip.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteavHlsCacheManagerTest {
    private HlsCacheManager manager;

    @Before
    public void setUp() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        manager = HlsCacheManager.getInstance();
    }

    /**
     * Queues a countdown behind the saves and waits up to five seconds for it; this covers the
     * saves only if the executor runs tasks in the order given. The result of await is ignored, so
     * a timeout carries on without failing here.
     */
    private static void drainExecutor() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(latch::countDown);
        latch.await(5, TimeUnit.SECONDS);
    }

    /**
     * Sets all four fields, with paths under the given parent dir and one-character names so they
     * survive the record split.
     */
    private static VodModels.CacheEntry entry(String parent) {
        VodModels.CacheEntry e = new VodModels.CacheEntry();
        e.playlistPath = parent + File.separator + "a";
        e.resourcePath = parent + File.separator + "b";
        e.playlistMd5 = "c";
        e.resourceNames = "d";
        return e;
    }

    @Test
    public void savedEntryLoadsBackAndIncompleteEntriesAreRefused() throws Exception {
        // The parent dir for app id 7 and URL u1; the loaded paths are compared against it below.
        String parent = TXCHLSEncoder.getCacheParentDir(7, "", "u1", 0);
        manager.saveAsync(7, "u1", entry(parent));
        VodModels.CacheEntry incomplete = entry(parent);
        // An empty md5 makes the entry incomplete, so it is not kept and u2 loads as null.
        incomplete.playlistMd5 = "";
        manager.saveAsync(7, "u2", incomplete);
        drainExecutor();

        VodModels.CacheEntry loaded = manager.loadEntry(7, "u1");
        assertEquals(parent + File.separator + "a", loaded.playlistPath);
        assertEquals(parent + File.separator + "b", loaded.resourcePath);
        assertEquals("c", loaded.playlistMd5);
        assertEquals("d", loaded.resourceNames);
        assertNull(manager.loadEntry(7, "u2"));
        // Entries are keyed by app id and URL together, so u1 under id 8 finds nothing.
        assertNull(manager.loadEntry(8, "u1"));
    }

    @Test
    public void expiredFileEntriesArePurgedUnlessTheirFileExistsOrIsInUse() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (String url : new String[]{"x", "y", "z"}) {
            // Three entries under app id 1, each with the file path /p/ plus its URL.
            manager.saveFileEntryAsync(1, url, entry(TXCHLSEncoder.getCacheParentDir(1, "", url, 0)), "/p/" + url);
        }
        drainExecutor();
        assertNotNull(manager.loadEntry(1, "x"));

        // the separator between the folder and the file name is hidden ("")
        new File(dir.getPath() + "y").createNewFile();
        // Adds z to inUseNames while holding the manager's lock field.
        synchronized (manager.lock) {
            manager.inUseNames.add("z");
        }
        // The purge is given the current time in whole hours since the epoch; with that time,
        // entry x counts as expired.
        long hour = System.currentTimeMillis() / (60 * 60 * 1000);
        HlsCacheManager.purgeExpired(manager, dir.getPath(), hour);

        // x has no file and is not in use, so it is the only entry purged.
        assertNull(manager.loadEntry(1, "x"));
        assertNotNull(manager.loadEntry(1, "y"));
        assertNotNull(manager.loadEntry(1, "z"));
    }
}
