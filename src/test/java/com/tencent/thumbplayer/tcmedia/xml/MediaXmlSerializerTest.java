/*
 * Checks the XML strings that MediaXmlSerializer writes for a multi-track composition, a URL asset
 * and a DRM asset. The checks look only for text and order, not exact markup. Values appear as
 * element text, and tracks list their clips in the order added. A DRM asset carries its play URL,
 * key set id, headers and extra-parameter map.
 */
package com.tencent.thumbplayer.tcmedia.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAssetExtraParam;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaDRMAsset;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaUrlAsset;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaXmlSerializerTest {

    @Test
    public void compositionIsWrittenTrackByTrackAndClipByClip() throws Exception {
        // Track 7 holds two clips: 0.mp4 with 1000 and 1.mp4 with 2500.
        TrackClipAsset track = new TrackClipAsset(7, 1);
        track.addTrackClip(new ClipAsset(1, "http://a/0.mp4", null, 1000));
        track.addTrackClip(new ClipAsset(2, "http://a/1.mp4", null, 2500));
        MultiTrackComposition composition = new MultiTrackComposition();
        // A composition with no tracks gives an empty string, not an empty root element.
        assertEquals("", MediaXmlSerializer.compositionToXml(composition));
        composition.addTrack(track);

        String xml = MediaXmlSerializer.compositionToXml(composition);
        int first = xml.indexOf("http://a/0.mp4");
        int second = xml.indexOf("http://a/1.mp4");
        // ">7<" shows the track id written as element text, and the URL positions show the clips
        // written in insertion order.
        assertTrue(xml, xml.contains(">7<") && first > 0 && second > first);
        // Each clip's 1000 or 2500 appears after its own URL, so each value stays with its clip.
        assertTrue(xml, xml.indexOf(">1000<", first) > first && xml.indexOf(">2500<", second) > second);
    }

    @Test
    public void urlAndDrmAssetsCarryTheirAddresses() throws Exception {
        String url = MediaXmlSerializer.urlAssetToXml(new ITPMediaUrlAsset() {
            @Override
            public String getStreamUrl() {
                return "http://a/live.flv";
            }

            @Override
            public ITPMediaAssetExtraParam getExtraParam() {
                // A null extra param still produces XML that contains the stream URL.
                return null;
            }
        });
        assertTrue(url, url.contains("http://a/live.flv"));

        final MediaAssetOrderedMap extra = new MediaAssetOrderedMap();
        extra.put("k", "v");
        String drm = MediaXmlSerializer.drmAssetToXml(new ITPMediaDRMAsset() {
            @Override
            public String getDrmPlayUrl() {
                return "http://a/drm.mpd";
            }

            @Override
            public int getDrmType() {
                return 3;
            }

            @Override
            public String getDrmProperty(String key, String defaultValue) {
                // Any property read falls back to its default value.
                return defaultValue;
            }

            @Override
            public String getOfflineKeySetId() {
                return "keyset";
            }

            @Override
            public Map<String, String> getHttpHeader() {
                return Collections.singletonMap("Referer", "http://a/");
            }

            @Override
            public ITPMediaAssetExtraParam getExtraParam() {
                // Returns the same ordered map for any key.
                return new ITPMediaAssetExtraParam() {
                    @Override
                    public Object getExtraObject(String key) {
                        return extra;
                    }
                };
            }
        });
        // Headers come out as the name followed directly by the value.
        assertTrue(drm, drm.contains("http://a/drm.mpd") && drm.contains("keyset") && drm.contains("Refererhttp://a/"));
        // The extra map's entry k=v appears as "kv", so the map read through getExtraObject is
        // written too.
        assertTrue(drm, drm.contains("kv"));
    }
}
