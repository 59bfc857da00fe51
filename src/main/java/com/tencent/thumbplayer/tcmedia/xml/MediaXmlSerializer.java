/*
 * Builds XML documents, returned as strings, that describe media for the player: a track
 * composition, a single DRM, RTC or plain URL asset, or a bare list of clips. Each public method
 * creates its own Android XmlSerializer over a StringWriter, writes a fixed nesting of elements
 * whose names all come from StringTable, and returns the buffered text, so no state is shared
 * between calls. Compositions and clip lists go down through writeTracks or writeClipList to
 * writeClipWithOffset, which picks the audio or video clip writer by the clip's runtime class.
 * Asset methods share writeExtraParams and stripUnsafeChars, and every public method returns an
 * empty string when its input is null or empty.
 */
package com.tencent.thumbplayer.tcmedia.xml;

import android.util.Xml;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.adapter.strategy.utils.TPNativeKeyMap;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.utils.TPNativeKeyMapUtil;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAssetExtraParam;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAssetOrderedMap;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaComposition;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaDRMAsset;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaRTCAsset;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrack;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaUrlAsset;
import com.tencent.thumbplayer.tcmedia.utils.CollectionUtil;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * Holds only static methods and no fields, so concurrent calls cannot interfere through this
 * class; each call owns its serializer and writer.
 */
public class MediaXmlSerializer {
    /**
     * Prefers the combined AV track list; only when that is empty does it fall back to separate
     * video and audio lists, and it returns an empty string when all three are empty.
     */
    public static String compositionToXml(ITPMediaComposition composition) throws IOException {
        if (composition == null) {
            return "";
        }
        final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        // The encoding comes from the string table, and passing TRUE marks the document as
        // standalone in the XML declaration; the same call opens every document built here.
        serializer.startDocument(StringTable._se_v1("").intern(), Boolean.TRUE);
        final String tcMediaCompositionTagName = StringTable._se_v1("").intern();
        serializer.startTag("", tcMediaCompositionTagName);
        final List<ITPMediaTrack> allAVTracks = composition.getAllAVTracks();
        if (!CollectionUtil.isEmpty(allAVTracks)) {
            // Media type 1 is the combined AV list; the 0L limit is never read, because
            // writeTracks only shortens clips for types other than 1.
            writeTracks(serializer, allAVTracks, 1, 0L);
        } else {
            final List<ITPMediaTrack> videoTrackList = composition.getAllVideoTracks();
            final List<ITPMediaTrack> audioTrackList = composition.getAllAudioTracks();
            if (!CollectionUtil.isEmpty(videoTrackList) || !CollectionUtil.isEmpty(audioTrackList)) {
                // The cast is unchecked, so a composition with separate video or audio tracks must
                // be a MultiTrackComposition or this line throws ClassCastException.
                final MultiTrackComposition multiComposition = (MultiTrackComposition) composition;
                final long videoMaxClipDurationMs = multiComposition.getMaxVideoClipDurationMs();
                final long audioMaxClipDurationMs = multiComposition.getMaxAudioClipDurationMs();
                // The limits are crossed on purpose as the code stands: video tracks (type 2) are
                // limited by the audio maximum and audio tracks (type 3) by the video maximum. An
                // empty list for either type makes writeTracks write nothing for it.
                writeTracks(serializer, videoTrackList, 2, audioMaxClipDurationMs);
                writeTracks(serializer, audioTrackList, 3, videoMaxClipDurationMs);
            } else {
                // The declaration and root start tag are already written here, but the writer is
                // discarded, so the caller sees only the empty string.
                return "";
            }
        }
        // Closing the root tag must come after both track lists so they stay nested inside it;
        // endDocument then flushes the serializer into the StringWriter before toString.
        serializer.endTag("", tcMediaCompositionTagName);
        serializer.endDocument();
        return writer.toString();
    }

    /**
     * Maps a media type (1 AV, 2 video, 3 audio, as the callers use them) to a pair of tag names:
     * isTrackList true gives the wrapper element for the whole list, false gives the element for
     * one track. Any other type yields an empty string.
     */
    private static String getTrackTagName(int mediaType, boolean isTrackList) {
        String trackTagName = "";
        if (mediaType == 1) {
            if (isTrackList) {
                trackTagName = StringTable._se_v1("").intern();
            } else {
                trackTagName = StringTable._se_v1("").intern();
            }
        } else if (mediaType == 2) {
            if (isTrackList) {
                trackTagName = StringTable._se_v1("").intern();
            } else {
                trackTagName = StringTable._se_v1("").intern();
            }
        } else if (mediaType == 3) {
            if (isTrackList) {
                trackTagName = StringTable._se_v1("").intern();
            } else {
                trackTagName = StringTable._se_v1("").intern();
            }
        }
        return trackTagName;
    }

    /**
     * Writes one list element and one child per matching track, holding the track id and its
     * clips. IOException is caught and logged here instead of thrown, so a failure leaves a partly
     * written document and the caller still receives it.
     */
    private static void writeTracks(XmlSerializer serializer, List<ITPMediaTrack> trackList,
                                    int tpMediaType, long maxClipDurationMs) {
        final String tpMeidTrackIdTagName = StringTable._se_v1("").intern();
        try {
            // A null or empty list writes nothing at all, not even an empty wrapper; a non-empty
            // list whose tracks all have another media type still writes an empty wrapper.
            if (trackList == null || trackList.size() <= 0) {
                return;
            }
            final String trackListTagName = getTrackTagName(tpMediaType, true);
            final String trackTagName = getTrackTagName(tpMediaType, false);
            serializer.startTag("", trackListTagName);
            for (ITPMediaTrack track : trackList) {
                // Tracks whose media type differs from the list's type are skipped, so a mixed
                // list passed in only contributes its matching tracks.
                if (track.getMediaType() == tpMediaType) {
                    serializer.startTag("", trackTagName);
                    serializer.startTag("", tpMeidTrackIdTagName);
                    serializer.text(Integer.toString(track.getTrackId()));
                    serializer.endTag("", tpMeidTrackIdTagName);
                    // Clips are only shortened for video or audio lists, only when the shared
                    // TrackType.mode field equals the string-table value, and only when the
                    // track's timeline is longer than the limit; otherwise every clip is written
                    // in full.
                    if (tpMediaType != 1 && TrackType.mode.equals(
                            StringTable._se_v1("").intern()) && track.getTimelineDurationMs() > maxClipDurationMs) {
                        // Write clips until the summed duration passes maxClipDurationMs, cutting the last one
                        final List<ITPMediaTrackClip> TPMediaTrackClipList = track.getAllTrackClips();
                        // Example with a limit of 10000 and clips of 4000, 4000 and 5000 ms: sums
                        // 4000 and 8000 are written whole, then 13000 exceeds the limit, so the
                        // third clip gets offset 3000 and keeps 2000 ms, for 10000 in total.
                        long tmpClipDurationMs = 0;
                        for (ITPMediaTrackClip TPMediaTrackClip : TPMediaTrackClipList) {
                            tmpClipDurationMs += TPMediaTrackClip.getOriginalDurationMs();
                            // The test is strictly greater, so a clip that ends exactly on the
                            // limit is written whole and the loop goes on; the next clip then gets
                            // an offset equal to its full length and is written with a duration of
                            // 0.
                            if (tmpClipDurationMs > maxClipDurationMs) {
                                writeClipWithOffset(serializer, TPMediaTrackClip, tmpClipDurationMs - maxClipDurationMs);
                                break;
                            } else {
                                writeClip(serializer, TPMediaTrackClip);
                            }
                        }
                    } else {
                        for (ITPMediaTrackClip TPMediaTrackClip : track.getAllTrackClips()) {
                            writeClip(serializer, TPMediaTrackClip);
                        }
                    }
                    serializer.endTag("", trackTagName);
                }
            }
            serializer.endTag("", trackListTagName);
        } catch (IOException e) {
            // The exception is only logged, with an empty message, and the method returns normally
            // with the list's end tag possibly unwritten.
            TPLogUtil.e("", e);
        }
    }

    /**
     * A zero offset makes both clip writers emit the clip's own durations and times unchanged.
     */
    private static void writeClip(XmlSerializer serializer, ITPMediaTrackClip TPMediaTrackClip) throws
            IOException {
        writeClipWithOffset(serializer, TPMediaTrackClip, 0L);
    }

    /**
     * Offset is the number of milliseconds to cut from the end of the clip. AudioTrackClip is
     * tested first, so an object matching both types is written as audio; a clip of any other
     * class writes nothing.
     */
    private static void writeClipWithOffset(XmlSerializer serializer, ITPMediaTrackClip TPMediaTrackClip,
                                            long offset) throws IOException {
        if (TPMediaTrackClip instanceof AudioTrackClip) {
            writeAudioClip(serializer, TPMediaTrackClip, offset);
        } else if (TPMediaTrackClip instanceof ClipAsset) {
            writeVideoClip(serializer, TPMediaTrackClip, offset);
        }
    }

    /**
     * Wraps one DRM asset as a composition with a single track of id 0, holding its play URL, the
     * native DRM type, DRM properties, the offline key set id, optional HTTP headers and extra
     * params. All tags opened here are closed in reverse order at the end.
     */
    public static String drmAssetToXml(ITPMediaDRMAsset asset) throws IOException {
        if (asset == null) {
            return "";
        }
        final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument(StringTable._se_v1("").intern(), Boolean.TRUE);
        final String tcMediaTagName = StringTable._se_v1("").intern();
        serializer.startTag("", tcMediaTagName);
        final String compositionTag = StringTable._se_v1("").intern();
        serializer.startTag("", compositionTag);
        final String trackListTag = StringTable._se_v1("").intern();
        serializer.startTag("", trackListTag);
        final String trackTagName = StringTable._se_v1("").intern();
        serializer.startTag("", trackTagName);
        final String trackIdTagName = StringTable._se_v1("").intern();
        serializer.startTag("", trackIdTagName);
        serializer.text(Integer.toString(0));
        serializer.endTag("", trackIdTagName);
        final String mediaTypeTagName = StringTable._se_v1("").intern();
        serializer.startTag("", mediaTypeTagName);
        final String mediaTypeText = StringTable._se_v1("").intern();
        serializer.text(mediaTypeText);
        serializer.endTag("", mediaTypeTagName);
        final String trackUrlTag = StringTable._se_v1("").intern();
        serializer.startTag("", trackUrlTag);
        // The play URL, like the next two DRM property values, goes through stripUnsafeChars; a
        // null value would throw NullPointerException inside replaceAll.
        serializer.text(stripUnsafeChars(asset.getDrmPlayUrl()));
        serializer.endTag("", trackUrlTag);
        final String trackUrlTypeTag = StringTable._se_v1("").intern();
        serializer.startTag("", trackUrlTypeTag);
        // The asset's DRM type is converted to the native integer through the MapDrmType key map
        // before being written as text.
        serializer.text(String.valueOf(TPNativeKeyMapUtil.toNativeIntValue(TPNativeKeyMap.MapDrmType.class, asset.getDrmType())));
        serializer.endTag("", trackUrlTypeTag);
        final String drmInfoTag = StringTable._se_v1("").intern();
        serializer.startTag("", drmInfoTag);
        serializer.text(stripUnsafeChars(asset.getDrmProperty(StringTable._se_v1("").intern(),"")));
        serializer.endTag("", drmInfoTag);
        final String drmTokenTag = StringTable._se_v1("").intern();
        serializer.startTag("", drmTokenTag);
        serializer.text(stripUnsafeChars(asset.getDrmProperty(StringTable._se_v1("").intern(),"")));
        serializer.endTag("", drmTokenTag);
        final String ckcUrlTag = StringTable._se_v1("").intern();
        serializer.startTag("", ckcUrlTag);
        // These property values, unlike the ones above, are written without stripUnsafeChars; this
        // one passes a string-table value as the second argument instead of an empty string.
        serializer.text(asset.getDrmProperty(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()));
        serializer.endTag("", ckcUrlTag);
        final String drmDomainTag = StringTable._se_v1("").intern();
        serializer.startTag("", drmDomainTag);
        serializer.text(asset.getDrmProperty(StringTable._se_v1("").intern(),""));
        serializer.endTag("", drmDomainTag);
        final String drmCertificateUrlTag = StringTable._se_v1("").intern();
        serializer.startTag("", drmCertificateUrlTag);
        serializer.text(asset.getDrmProperty(StringTable._se_v1("").intern(),""));
        serializer.endTag("", drmCertificateUrlTag);
        final String AdamTag = StringTable._se_v1("").intern();
        serializer.startTag("", AdamTag);
        serializer.text(asset.getDrmProperty(StringTable._se_v1("").intern(),""));
        serializer.endTag("", AdamTag);
        final String adamSpecialHeaderTag = StringTable._se_v1("").intern();
        serializer.startTag("", adamSpecialHeaderTag);
        serializer.text(asset.getDrmProperty(StringTable._se_v1("").intern(),""));
        serializer.endTag("", adamSpecialHeaderTag);
        final String drmExtraPropertyTag = StringTable._se_v1("").intern();
        serializer.startTag("", drmExtraPropertyTag);
        serializer.text(asset.getDrmProperty(StringTable._se_v1("").intern(),""));
        serializer.endTag("", drmExtraPropertyTag);
        final String adamCerInfoTag = StringTable._se_v1("").intern();
        serializer.startTag("", adamCerInfoTag);
        // The second argument here is mediaTypeText, the same string written as the media-type
        // element above.
        serializer.text(asset.getDrmProperty(StringTable._se_v1("").intern(), mediaTypeText));
        serializer.endTag("", adamCerInfoTag);
        final String httpHeader = StringTable._se_v1("").intern();
        serializer.startTag("", httpHeader);
        serializer.text(asset.getDrmProperty(StringTable._se_v1("").intern(), ""));
        serializer.endTag("", httpHeader);
        final String offlineKeySetIdTag = StringTable._se_v1("").intern();
        serializer.startTag("", offlineKeySetIdTag);
        serializer.text(asset.getOfflineKeySetId());
        serializer.endTag("", offlineKeySetIdTag);
        final Map<String, String> tcHttpHeaderMap = asset.getHttpHeader();
        final StringBuilder builder = new StringBuilder();
        // The header element is omitted when the map is null or empty; otherwise every key and
        // value is followed by a separator from the string table and all pairs are joined into one
        // text node, in the map's iteration order.
        if (tcHttpHeaderMap != null && tcHttpHeaderMap.size() > 0) {
            final String headerList = StringTable._se_v1("").intern();
            serializer.startTag("", headerList);
            for (Map.Entry<String, String> entry : tcHttpHeaderMap.entrySet()) {
                builder.append(entry.getKey());
                builder.append(StringTable._se_v1("").intern());
                builder.append(entry.getValue());
                builder.append(StringTable._se_v1("").intern());
            }
            serializer.text(builder.toString());
            serializer.endTag("", headerList);
        }
        // The extra-params element is always written, even when the asset has no extra params and
        // it stays empty.
        final String assetExtraParamsTag = StringTable._se_v1("").intern();
        serializer.startTag("", assetExtraParamsTag);
        writeExtraParams(serializer, asset);
        serializer.endTag("", assetExtraParamsTag);
        serializer.endTag("", trackTagName);
        serializer.endTag("", trackListTag);
        serializer.endTag("", compositionTag);
        serializer.endTag("", tcMediaTagName);
        serializer.endDocument();
        return writer.toString();
    }

    /**
     * Writes up to three child elements, one per fixed key from the string table; a null extra
     * param writes nothing.
     */
    private static void writeExtraParams(XmlSerializer serializer, ITPMediaAsset asset) throws IOException {
        final ITPMediaAssetExtraParam extraParam = asset.getExtraParam();
        if (extraParam == null) {
            return;
        }
        writeExtraObject(serializer, extraParam, StringTable._se_v1("").intern());
        writeExtraObject(serializer, extraParam, StringTable._se_v1("").intern());
        writeExtraObject(serializer, extraParam, StringTable._se_v1("").intern());
    }

    /**
     * The key doubles as the element name, so each key must be a valid XML tag name. The cast
     * throws ClassCastException if the stored object is not a MediaAssetOrderedMap, and a missing
     * object skips the element.
     */
    private static void writeExtraObject(XmlSerializer serializer, ITPMediaAssetExtraParam param, String TAG) throws IOException {
        final ITPMediaAssetOrderedMap TPMediaAssetExtraObject = (MediaAssetOrderedMap) param.getExtraObject(TAG);
        if (TPMediaAssetExtraObject == null) {
            return;
        }
        serializer.startTag("", TAG);
        // The ordered map is written as a single text node from getKeyValueStr, with unsafe
        // characters removed first.
        serializer.text(stripUnsafeChars(TPMediaAssetExtraObject.getKeyValueStr()));
        serializer.endTag("", TAG);
    }

    /**
     * Uses the same single-track wrapper as the DRM case, with the stream URL, server URL and SDP
     * exchange type in place of the DRM fields.
     */
    public static String rtcAssetToXml(ITPMediaRTCAsset asset) throws IOException {
        if (asset == null) {
            return "";
        }
        final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument(StringTable._se_v1("").intern(), Boolean.TRUE);
        final String tcMediaTagName = StringTable._se_v1("").intern();
        serializer.startTag("", tcMediaTagName);
        final String compositionTag = StringTable._se_v1("").intern();
        serializer.startTag("", compositionTag);
        final String trackListTag = StringTable._se_v1("").intern();
        serializer.startTag("", trackListTag);
        final String trackTagName = StringTable._se_v1("").intern();
        serializer.startTag("", trackTagName);
        final String trackIdTagName = StringTable._se_v1("").intern();
        serializer.startTag("", trackIdTagName);
        serializer.text(Integer.toString(0));
        serializer.endTag("", trackIdTagName);
        final String mediaTypeTagName = StringTable._se_v1("").intern();
        serializer.startTag("", mediaTypeTagName);
        final String mediaTypeText = StringTable._se_v1("").intern();
        serializer.text(mediaTypeText);
        serializer.endTag("", mediaTypeTagName);
        final String trackUrlTag = StringTable._se_v1("").intern();
        serializer.startTag("", trackUrlTag);
        serializer.text(stripUnsafeChars(asset.getRtcStreamUrl()));
        serializer.endTag("", trackUrlTag);
        final String trackUrlTypeTag = StringTable._se_v1("").intern();
        serializer.startTag("", trackUrlTypeTag);
        // The server URL is written into the element named by trackUrlTypeTag, after the same
        // character stripping as the stream URL.
        serializer.text(stripUnsafeChars(asset.getRtcServerUrl()));
        serializer.endTag("", trackUrlTypeTag);
        final String trackUrlSdpExchangeTypeTag = StringTable._se_v1("").intern();
        serializer.startTag("", trackUrlSdpExchangeTypeTag);
        // The SDP exchange type is an int written in decimal with no range check.
        serializer.text(Integer.toString(asset.getRtcSdpExchangeType()));
        serializer.endTag("", trackUrlSdpExchangeTypeTag);
        final String assetExtraParamsTag = StringTable._se_v1("").intern();
        serializer.startTag("", assetExtraParamsTag);
        writeExtraParams(serializer, asset);
        serializer.endTag("", assetExtraParamsTag);
        serializer.endTag("", trackTagName);
        serializer.endTag("", trackListTag);
        serializer.endTag("", compositionTag);
        serializer.endTag("", tcMediaTagName);
        serializer.endDocument();
        return writer.toString();
    }

    /**
     * Deletes every match of a regular expression from the string table; the input must not be
     * null.
     */
    private static String stripUnsafeChars(String attr) {
        return attr.replaceAll(StringTable._se_v1("").intern(), "");
    }

    /**
     * The smallest asset document: the single-track wrapper holding only the stream URL and the
     * extra params.
     */
    public static String urlAssetToXml(ITPMediaUrlAsset asset) throws IOException {
        if (asset == null) {
            return "";
        }
        final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument(StringTable._se_v1("").intern(), Boolean.TRUE);
        final String tcMediaTagName = StringTable._se_v1("").intern();
        serializer.startTag("", tcMediaTagName);
        final String compositionTag = StringTable._se_v1("").intern();
        serializer.startTag("", compositionTag);
        final String trackListTag = StringTable._se_v1("").intern();
        serializer.startTag("", trackListTag);
        final String trackTagName = StringTable._se_v1("").intern();
        serializer.startTag("", trackTagName);
        final String trackIdTagName = StringTable._se_v1("").intern();
        serializer.startTag("", trackIdTagName);
        serializer.text(Integer.toString(0));
        serializer.endTag("", trackIdTagName);
        final String mediaTypeTagName = StringTable._se_v1("").intern();
        serializer.startTag("", mediaTypeTagName);
        final String mediaTypeText = StringTable._se_v1("").intern();
        serializer.text(mediaTypeText);
        serializer.endTag("", mediaTypeTagName);
        final String trackUrlTag = StringTable._se_v1("").intern();
        serializer.startTag("", trackUrlTag);
        serializer.text(stripUnsafeChars(asset.getStreamUrl()));
        serializer.endTag("", trackUrlTag);
        final String assetExtraParamsTag = StringTable._se_v1("").intern();
        serializer.startTag("", assetExtraParamsTag);
        writeExtraParams(serializer, asset);
        serializer.endTag("", assetExtraParamsTag);
        serializer.endTag("", trackTagName);
        serializer.endTag("", trackListTag);
        serializer.endTag("", compositionTag);
        serializer.endTag("", tcMediaTagName);
        serializer.endDocument();
        return writer.toString();
    }

    /**
     * Writes only the clips, under a track tag and a clip-list tag chosen by trackType, directly
     * below the root with no composition element. An empty or null list, or a type other than 1, 2
     * or 3, returns an empty string before any serializer is made.
     */
    public static String clipsToXml(List<ITPMediaTrackClip> clips, int trackType) throws IOException {
        if (CollectionUtil.isEmpty(clips)) {
            return "";
        }
        String tpMediaTrackTag = "";
        String trackClipsTAG = "";
        if (trackType == 1) {
            tpMediaTrackTag = StringTable._se_v1("").intern();
            trackClipsTAG = StringTable._se_v1("").intern();
        } else if (trackType == 2) {
            tpMediaTrackTag = StringTable._se_v1("").intern();
            trackClipsTAG = StringTable._se_v1("").intern();
        } else if (trackType == 3) {
            tpMediaTrackTag = StringTable._se_v1("").intern();
            trackClipsTAG = StringTable._se_v1("").intern();
        } else {
            return "";
        }
        final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument(StringTable._se_v1("").intern(), Boolean.TRUE);
        final String tcMediaTagName = StringTable._se_v1("").intern();
        serializer.startTag("", tcMediaTagName);
        // Clips are written in list order and never shortened, since writeClip always passes a
        // zero offset.
        writeClipList(serializer, clips, tpMediaTrackTag, trackClipsTAG);
        serializer.endTag("", tcMediaTagName);
        serializer.endDocument();
        return writer.toString();
    }

    /**
     * Nests the clip-list tag inside the track tag; the inner braces only scope the block and do
     * not change the output.
     */
    private static void writeClipList(XmlSerializer serializer, List<ITPMediaTrackClip> list,
                                      String TPMediaTrackTAG, String trackClipsTAG) throws IOException {
        serializer.startTag("", TPMediaTrackTAG);
        {
            serializer.startTag("", trackClipsTAG);
            for (ITPMediaTrackClip clip : list) {
                writeClip(serializer, clip);
            }
            serializer.endTag("", trackClipsTAG);
        }
        serializer.endTag("", TPMediaTrackTAG);
    }


    /**
     * Writes an audio clip's id, a fixed media-type string and its duration. A positive offset is
     * subtracted from the original duration, for example 5000 with offset 3000 writes 2000; zero
     * or negative offsets write the duration unchanged.
     */
    private static void writeAudioClip(XmlSerializer serializer, ITPMediaTrackClip TPMediaTrackClip, long offset)
            throws IOException {
        final String elementClipTagName = StringTable._se_v1("").intern();
        serializer.startTag("", elementClipTagName);
        final String clipIdTagName = StringTable._se_v1("").intern();
        serializer.startTag("", clipIdTagName);
        serializer.text(Integer.toString(TPMediaTrackClip.getClipId()));
        serializer.endTag("", clipIdTagName);
        final String mediaTypeTagName = StringTable._se_v1("").intern();
        serializer.startTag("", mediaTypeTagName);
        final String mediaTypeText = StringTable._se_v1("").intern();
        serializer.text(mediaTypeText);
        serializer.endTag("", mediaTypeTagName);
        final String originalDurationTagName = StringTable._se_v1("").intern();
        serializer.startTag("", originalDurationTagName);
        final String originalDurationText =
                offset > 0 ? Long.toString(TPMediaTrackClip.getOriginalDurationMs() - offset) : Long.toString(TPMediaTrackClip.getOriginalDurationMs());
        serializer.text(originalDurationText);
        serializer.endTag("", originalDurationTagName);
        serializer.endTag("", elementClipTagName);
    }


    /**
     * Writes a video clip's id, media type, file path, start time, original duration, then a cut
     * time and a cut duration. Unlike the audio writer, the original duration element is never
     * reduced by the offset.
     */
    private static void writeVideoClip(XmlSerializer serializer, ITPMediaTrackClip TPMediaTrackClip, long offset)
            throws IOException {
        final String elementClipTagName = StringTable._se_v1("").intern();
        serializer.startTag("", elementClipTagName);
        final String clipIdTagName = StringTable._se_v1("").intern();
        serializer.startTag("", clipIdTagName);
        serializer.text(Integer.toString(TPMediaTrackClip.getClipId()));
        serializer.endTag("", clipIdTagName);
        final String mediaTypeTagName = StringTable._se_v1("").intern();
        serializer.startTag("", mediaTypeTagName);
        final String mediaTypeText = StringTable._se_v1("").intern();
        serializer.text(mediaTypeText);
        serializer.endTag("", mediaTypeTagName);
        final String filePathTagName = StringTable._se_v1("").intern();
        serializer.startTag("", filePathTagName);
        {
            // The file path must not be null, because stripUnsafeChars calls replaceAll on it.
            String filePathValue = TPMediaTrackClip.getFilePath();
            filePathValue = stripUnsafeChars(filePathValue);
            serializer.text(filePathValue);
        }
        serializer.endTag("", filePathTagName);
        final String videoClipStartTime = StringTable._se_v1("").intern();
        serializer.startTag("", videoClipStartTime);
        serializer.text(Long.toString(TPMediaTrackClip.getStartTimeMs()));
        serializer.endTag("", videoClipStartTime);
        final String videoClipOriginalDuration = StringTable._se_v1("").intern();
        serializer.startTag("", videoClipOriginalDuration);
        serializer.text(Long.toString(TPMediaTrackClip.getOriginalDurationMs()));
        serializer.endTag("", videoClipOriginalDuration);
        final String videoClipCutToDuration = StringTable._se_v1("").intern();
        final String videoClipCutToTime = StringTable._se_v1("").intern();
        final String videoClipCutToTimeValue;
        final String videoClipCutToDurationValue;
        final long cutFromTimeMs;
        final long cutToDurationMs;
        // With a positive offset, both cut values move back by it: end time 20000, original
        // duration 5000 and offset 3000 give a cut time of 17000 and a cut duration of 2000. The
        // cut time element is written before the cut duration element in both branches.
        if (offset > 0) {
            cutFromTimeMs = TPMediaTrackClip.getEndTimeMs() - offset;
            cutToDurationMs = TPMediaTrackClip.getOriginalDurationMs() - offset;
            serializer.startTag("", videoClipCutToTime);
            videoClipCutToTimeValue = Long.toString(cutFromTimeMs);
            serializer.text(videoClipCutToTimeValue);
            serializer.endTag("", videoClipCutToTime);
            serializer.startTag("", videoClipCutToDuration);
            videoClipCutToDurationValue = Long.toString(cutToDurationMs);
            serializer.text(videoClipCutToDurationValue);
            serializer.endTag("", videoClipCutToDuration);
        } else {
            // Without an offset, the clip's end time and full original duration are written
            // unchanged, in the same element order as the offset branch.
            cutFromTimeMs = TPMediaTrackClip.getEndTimeMs();
            cutToDurationMs = TPMediaTrackClip.getOriginalDurationMs();
            serializer.startTag("", videoClipCutToTime);
            videoClipCutToTimeValue = Long.toString(cutFromTimeMs);
            serializer.text(videoClipCutToTimeValue);
            serializer.endTag("", videoClipCutToTime);
            serializer.startTag("", videoClipCutToDuration);
            videoClipCutToDurationValue = Long.toString(cutToDurationMs);
            serializer.text(videoClipCutToDurationValue);
            serializer.endTag("", videoClipCutToDuration);
        }
        serializer.endTag("", elementClipTagName);
    }
}
