/*
 * Tests PoolManager's keep and running pools of codec checkers, and the compatibility levels that
 * ResolutionCodecChecker returns. The avc helper builds a video/avc CodecConfig with one
 * codec-specific data buffer. The pool test adds three checkers to the keep pool, which evicts the
 * oldest, takes a codec back for a smaller stream, and shows repeated misses disabling a kept
 * codec. The checker test compares configs by size and csd, then wraps a real decoder.
 */
package com.tencent.thumbplayer.tcmedia.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.tencent.thumbplayer.tcmedia.codec.BaseCodecChecker;
import com.tencent.thumbplayer.tcmedia.codec.BasicCodecChecker;
import com.tencent.thumbplayer.tcmedia.codec.CodecConfig;
import com.tencent.thumbplayer.tcmedia.codec.MediaCodecWrapper;
import com.tencent.thumbplayer.tcmedia.codec.ResolutionCodecChecker;
import com.tencent.thumbplayer.tcmedia.codec.reuse.ResultCode;
import com.tencent.thumbplayer.tcmedia.reuse.callback.CodecCallback;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecPoolTest {

    /**
     * Each call makes a fresh config, so the csd bytes passed in are the only buffer in its list.
     */
    private static CodecConfig avc(int width, int height, byte[] csd) {
        CodecConfig config = new CodecConfig("video/avc");
        config.width = width;
        config.height = height;
        config.csdBuffers.add(csd);
        return config;
    }

    @Test
    public void keepPoolEvictsAndHandsBackMatchingCodecs() {
        PoolManager pool = new PoolManager();
        BaseCodecChecker first = new BasicCodecChecker(null, avc(1280, 720, new byte[]{1}));
        BaseCodecChecker second = new BasicCodecChecker(null, avc(1280, 720, new byte[]{1}));
        BaseCodecChecker third = new BasicCodecChecker(null, avc(1280, 720, new byte[]{1}));
        final List<String> moves = new ArrayList<>();
        second.setCallback(new CodecCallback() {
            @Override
            public void onTransToRunningPool() {
                moves.add("running");
            }

            @Override
            public void onTransToKeepPool() {
                moves.add("keep");
            }
        });

        pool.moveToKeepPool(first);
        pool.moveToKeepPool(second);
        pool.moveToKeepPool(third);
        // Adding a third checker to the keep pool disables the first, leaving second and third.
        assertTrue(first.disabled);

        // A smaller 640x360 stream with different csd is still matched, and the older of the
        // remaining kept checkers, second, is the one returned.
        assertSame(second, pool.acquire(avc(640, 360, new byte[]{2})));
        pool.addToRunningPool(second);
        // Idling the main looper lets any posted callbacks run before moves is read; the order
        // seen is keep, then running.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[keep, running]", moves.toString());

        CodecConfig hevc = new CodecConfig("video/hevc");
        // No kept codec can take video/hevc, so each acquire misses.
        for (int i = 0; i < 3; i++) {
            assertNull(pool.acquire(hevc));
        }
        // After these three misses the remaining kept checker, third, is disabled.
        assertTrue(third.disabled);
        // The config that matched before now gets nothing, because third is disabled and second
        // sits in the running pool.
        assertNull(pool.acquire(avc(1280, 720, new byte[]{1})));
    }

    @Test
    public void resolutionCheckerWeighsSizeAndCodecData() throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0, 0, 1, 103}));
        // fromMediaFormat copies the csd-0 buffer, so the list holds one entry.
        CodecConfig fromFormat = CodecConfig.fromMediaFormat(format);
        assertEquals(1, fromFormat.csdBuffers.size());

        MediaCodec codec = MediaCodec.createDecoderByType("video/avc");
        ResolutionCodecChecker checker = new ResolutionCodecChecker(codec, avc(1280, 720, fromFormat.csdBuffers.get(0)));
        // The same size and the same csd let the codec be reused as it stands.
        assertEquals(ResultCode.SupportLevel.YES_WITHOUT_RECONFIGURATION,
                checker.isCompatible(avc(1280, 720, new byte[]{0, 0, 1, 103})));
        // A smaller size with different csd still fits but needs reconfiguring.
        assertEquals(ResultCode.SupportLevel.YES_WITH_RECONFIGURATION,
                checker.isCompatible(avc(640, 360, new byte[]{0, 0, 1, 104})));
        // 1920x1080 exceeds the 1280x720 the checker was built with, so it is refused even with
        // matching csd.
        assertEquals(ResultCode.SupportLevel.NO, checker.isCompatible(avc(1920, 1080, new byte[]{0, 0, 1, 103})));
        // A different MIME type is refused outright.
        assertEquals(ResultCode.SupportLevel.NO, checker.isCompatible(new CodecConfig("audio/mp4a-latm")));

        MediaCodecWrapper wrapper = new MediaCodecWrapper(codec);
        assertSame(codec, wrapper.getCodec());
        assertEquals(ResultCode.SupportLevel.NO, wrapper.checkFormat(fromFormat));
        wrapper.release();
    }
}
