/*
 * Checks the static URL helpers against results traced through their hidden separators. It also
 * registers one decoder and one encoder with Robolectric's codec list to show that only decoders
 * count for support.
 */
package com.tencent.liteav.txcplayer.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The URL helpers as they run with the hidden strings ("" separators): a path segment goes in before the last
 * character of the path, query parts are appended without separators, extensions are never recognised.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteavUrlHelperTest {

    @Test
    public void urlHelpersEditTheUrlAndDecodeBase64() {
        // The segment goes in before the last character of the path: a.m3u8 splits as a.m3u and 8,
        // giving a.m3utok8.
        assertEquals("http://h/v/a.m3utok8", UrlHelper.insertPathSegment("http://h/v/a.m3u8", "tok"));
        // An empty segment leaves the URL as it was, and an empty URL gives null.
        assertEquals("http://h/v/a.m3u8", UrlHelper.insertPathSegment("http://h/v/a.m3u8", ""));
        assertNull(UrlHelper.insertPathSegment("", "tok"));

        // With no separators, the key, value and number are joined after the ?: k, v and 5 give
        // ?kv5. An existing query is kept, and a null value drops out, so ?a=1 becomes ?a=1k5.
        assertEquals("http://h/p?kv5", UrlHelper.appendQueryParams("http://h/p", "k", "v", 5));
        assertEquals("http://h/p?a=1k5", UrlHelper.appendQueryParams("http://h/p?a=1", "k", null, 5));

        // No extension is found even for a.mp4, and buildCacheKey gives the URL back unchanged.
        assertEquals("", UrlHelper.getFileExtension("http://h/v/a.mp4?x=1"));
        assertEquals("http://h/v/a.mp4", UrlHelper.buildCacheKey("http://h/v/a.mp4"));
        // The repeated a/b pair is not reported as a duplicated segment.
        assertFalse(UrlHelper.hasDuplicatedPathSegment("a/b/a/b"));
        // Base64 decoding is independent of the hidden separators, so it gives the expected text.
        assertEquals("hello", UrlHelper.base64Decode("aGVsbG8="));
    }

    @Test
    public void codecSupportCountsDecodersOnly() {
        MediaFormat aac = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        MediaFormat opus = MediaFormat.createAudioFormat("audio/opus", 48000, 2);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("dec.aac").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(aac).setIsEncoder(false).build()).build());
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("enc.opus").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(opus).setIsEncoder(true).build()).build());

        // Matching ignores case. The opus codec is only an encoder, so it does not count, and an
        // empty MIME type is answered true.
        assertTrue(CodecSupport.isDecoderSupported("AUDIO/MP4A-LATM"));
        assertFalse(CodecSupport.isDecoderSupported("audio/opus"));
        assertTrue(CodecSupport.isDecoderSupported(""));
    }
}
