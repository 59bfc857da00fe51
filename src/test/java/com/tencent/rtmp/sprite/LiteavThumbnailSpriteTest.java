/*
 * Exercises ThumbnailSprite against a JDK HttpServer on the loopback interface that serves three
 * WebVTT variants and an 8x4 PNG sprite. Loading runs off the test thread, so tests poll the
 * sprite's cue list and decoder map, reached through static accessors, until they fill or 10 s
 * pass. getThumbnail finds the cue covering a time, looks up a decoder by the cue's image name and
 * cuts the cue's region out of the sprite. The last two tests call setVTTUrlAndImageUrls again
 * while earlier loads may still run, checking that later loads complete and thumbnail calls do not
 * throw.
 */
package com.tencent.rtmp.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The thumbnail sprite over a WebVTT file and a sprite image served on the loopback interface. The VTT separators
 * are hidden (""), so a cue's time line is two characters (start and end second) and its image line is a name
 * character followed by four one-digit numbers (left, top, width, height).
 */
@RunWith(RobolectricTestRunner.class)
public class LiteavThumbnailSpriteTest {
    private HttpServer server;
    private String base;

    /**
     * Each context answers every request with 200 and the whole body; the length is given up
     * front, so the response is not chunked.
     */
    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // 8x4, so the two regions in s.vtt fit: 4x4 at (0, 0) and 3x4 at (4, 0).
        BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Cues "01" with "x0044" (0 s to 1 s, left 0, top 0, 4x4) and "13" with "x4034" (1 s to 3
        // s, left 4, top 0, 3x4).
        serve("/s.vtt", "WEBVTT\n\n01\nx0044\n\n13\nx4034\n".getBytes(StandardCharsets.UTF_8));
        // Ends right after the second cue's time line, with no region line.
        serve("/cut.vtt", "WEBVTT\n\n01\nx0044\n\n13\n".getBytes(StandardCharsets.UTF_8));
        // The second region starts with 'a', which is not a digit.
        serve("/bad.vtt", "WEBVTT\n\n01\nx0044\n\n13\nxa034\n".getBytes(StandardCharsets.UTF_8));
        serve("/img/s.png", png.toByteArray());
        server.start();
        // localhost resolves to the loopback address the server is bound to.
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void cuesAndSpriteLoadAndTheCueForATimeGivesItsRegion() throws Exception {
        ThumbnailSprite sprite = new ThumbnailSprite(RuntimeEnvironment.getApplication());
        sprite.setVTTUrlAndImageUrls(base + "/s.vtt", Arrays.asList(base + "/img/s.png"));
        List entries = ThumbnailSprite.getEntries(sprite);
        Map decoders = ThumbnailSprite.getDecoders(sprite);
        long end = System.currentTimeMillis() + 10000;
        // Waits for both the cue list and the decoder map, since each fills separately.
        while ((entries.size() < 2 || decoders.size() < 1) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(2, entries.size());
        ThumbnailSprite.SpriteCue second = (ThumbnailSprite.SpriteCue) entries.get(1);
        assertEquals(1f, second.startTime, 0f);
        assertEquals(3f, second.endTime, 0f);
        assertEquals(4, second.left);
        assertNotNull(decoders.get("s.png"));

        // the cue's image name is cut at a hidden mark and so is "": only a decoder under that name serves it
        assertNull(sprite.getThumbnail(2f));
        decoders.put("", decoders.get("s.png"));
        // 0.5 s falls in the first cue (width 4) and 2 s in the second (3x4).
        Bitmap first = sprite.getThumbnail(0.5f);
        Bitmap last = sprite.getThumbnail(2f);
        assertEquals(4, first.getWidth());
        assertEquals(3, last.getWidth());
        assertEquals(4, last.getHeight());
        sprite.release();
    }

    @Test
    public void aVttEndingRightAfterATimeLineOrWithARegionThatIsNoNumberLeavesTheParserThreadRunning() throws Exception {
        ThumbnailSprite sprite = new ThumbnailSprite(RuntimeEnvironment.getApplication());
        sprite.setVTTUrlAndImageUrls(base + "/cut.vtt", null);
        List entries = ThumbnailSprite.getEntries(sprite);
        long end = System.currentTimeMillis() + 10000;
        // Only the complete first cue of cut.vtt is parsed.
        while (entries.size() < 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, entries.size());

        // a region that is no number ends that parse alone: the same thread then reads a whole file
        sprite.setVTTUrlAndImageUrls(base + "/bad.vtt", null);
        // The entries reference taken earlier is read again, so the sprite keeps filling that same
        // list, and it ends with exactly two cues.
        sprite.setVTTUrlAndImageUrls(base + "/s.vtt", null);
        end = System.currentTimeMillis() + 10000;
        while (entries.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(2, entries.size());
        sprite.release();
    }

    @Test
    public void thumbnailsAskedWhileANewVttLoadsComeWithoutAnError() throws Exception {
        ThumbnailSprite sprite = new ThumbnailSprite(RuntimeEnvironment.getApplication());
        // Twenty reloads, each followed by 50 ms of thumbnail requests that race the parser; the
        // test passes if no exception escapes.
        for (int i = 0; i < 20; i++) {
            sprite.setVTTUrlAndImageUrls(base + "/s.vtt", null);
            long end = System.currentTimeMillis() + 50;
            while (System.currentTimeMillis() < end) {
                sprite.getThumbnail(2f);
            }
        }
        sprite.release();
    }
}
