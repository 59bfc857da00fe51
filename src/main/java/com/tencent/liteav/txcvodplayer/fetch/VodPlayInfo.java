/*
 * Turns a JSON playback-info response into fields for a player. The constructor stores the object
 * and runs parse at once, which reads title data, a default URL, renditions, audio tracks, DRM
 * data, segments and a cover image. A source-type string read from the data object decides which
 * branch supplies the default URL. The getters turn empty strings into null and pick a URL by
 * rendition name.
 */
package com.tencent.liteav.txcvodplayer.fetch;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.base.util.LiteavLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VodPlayInfo {

    private JSONObject json;

    private String defaultUrl;

    private String drmToken;

    /**
     * Stays null when the response has no rendition array or the array is empty; getUrl checks for
     * that before searching.
     */
    private List<Rendition> renditions;

    private String playUrl;

    /**
     * Set from a rendition whose name matches a fixed name case-insensitively, then overwritten
     * with a fixed name whenever a DRM token is present.
     */
    String defaultRendition;

    String title;

    String subtitle;

    String category;

    int level;

    long size;

    VodModels.DrmInfo drmInfo;

    public String cover;

    List<VodModels.AudioTrack> audioTracks;

    List<VodModels.Segment> segments;

    /**
     * Parsing runs inside the constructor, and parse catches JSONException itself, so fields read
     * before such an error keep their values while the rest stay at their defaults.
     */
    public VodPlayInfo(JSONObject json) {
        this.json = json;
        parse();
    }

    // Each call replaces any previously parsed tracks.
    private void parseAudioTracks(JSONArray array) throws JSONException {
        // A null or empty array returns early and keeps the tracks stored by an earlier call.
        // Since the default source and every rendition feed this method, the list that remains is
        // the last non-empty one.
        if (array == null || array.length() <= 0) {
            return;
        }
        this.audioTracks = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject trackJson = array.getJSONObject(i);
            VodModels.AudioTrack audioTrack = new VodModels.AudioTrack();
            // optInt yields 0 when the key is missing or not numeric, so absent dimensions read as
            // 0.
            int width = trackJson.optInt(StringDecoder._se_v1("").intern());
            int height = trackJson.optInt(StringDecoder._se_v1("").intern());
            audioTrack.width = width;
            audioTrack.height = height;
            audioTrack.name = trackJson.optString(StringDecoder._se_v1("").intern());
            audioTrack.label = trackJson.optString(StringDecoder._se_v1("").intern());
            audioTrack.bitrate = trackJson.optLong(StringDecoder._se_v1("").intern());
            audioTrack.extra = trackJson.optString(StringDecoder._se_v1("").intern());
            this.audioTracks.add(audioTrack);
        }
    }

    private void parseSegments(JSONObject json) {
        JSONObject segmentInfo = json.optJSONObject(StringDecoder._se_v1("").intern());
        if (segmentInfo != null) {
            // The list is created as soon as the wrapper object exists, so an absent or empty
            // inner array leaves segments as an empty list rather than null.
            this.segments = new ArrayList();
            JSONArray array = segmentInfo.optJSONArray(StringDecoder._se_v1("").intern());
            if (array == null || array.length() <= 0) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject segmentJson = null;
                try {
                    segmentJson = array.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VodModels.Segment segment = new VodModels.Segment();
                segment.value = segmentJson.optLong(StringDecoder._se_v1("").intern());
                segment.name = segmentJson.optString(StringDecoder._se_v1("").intern());
                this.segments.add(segment);
            }
        }
    }

    private void parse() {
        try {
            // getJSONObject throws when the key is missing, which jumps straight to the catch and
            // leaves every field unset.
            JSONObject data = this.json.getJSONObject(StringDecoder._se_v1("").intern());
            if (data != null) {
                JSONObject info = data.optJSONObject(StringDecoder._se_v1("").intern());
                if (info != null) {
                    this.title = info.optString(StringDecoder._se_v1("").intern());
                    this.subtitle = info.optString(StringDecoder._se_v1("").intern());
                    // optString gives an empty string for a missing key, so an absent or empty
                    // subtitle falls back to the title.
                    if (TextUtils.isEmpty(this.subtitle)) {
                        this.subtitle = this.title;
                    }
                    this.category = info.optString(StringDecoder._se_v1("").intern());
                    this.level = info.optInt(StringDecoder._se_v1("").intern());
                    this.size = info.optLong(StringDecoder._se_v1("").intern());
                }
                // The source type picks one of three layouts. The first constant uses a nested
                // play-info object with renditions and a DRM token. Two other constants read only
                // a default URL from their own nested object. Any other value leaves defaultUrl
                // null.
                String sourceType = data.optString(StringDecoder._se_v1("").intern());
                boolean equals = TextUtils.equals(sourceType, StringDecoder._se_v1("").intern());
                String urlKey = StringDecoder._se_v1("").intern();
                if (!equals) {
                    if (TextUtils.equals(sourceType, StringDecoder._se_v1("").intern())) {
                        JSONObject source =
                                data.optJSONObject(StringDecoder._se_v1("").intern());
                        if (source != null) {
                            this.defaultUrl = source.optString(urlKey);
                        }
                    } else if (TextUtils.equals(sourceType, StringDecoder._se_v1("").intern())) {
                        JSONObject source =
                                data.optJSONObject(StringDecoder._se_v1("").intern());
                        if (source != null) {
                            this.defaultUrl = source.optString(urlKey);
                        }
                    }
                } else {
                    // Unlike the other branches this uses getJSONObject, so a missing play-info
                    // object ends parse early, skipping DRM, segments and cover.
                    JSONObject playInfo = data.getJSONObject(StringDecoder._se_v1("").intern());
                    if (playInfo != null) {
                        JSONObject defaultSource =
                                playInfo.optJSONObject(StringDecoder._se_v1("").intern());
                        String tracksKey = StringDecoder._se_v1("").intern();
                        if (defaultSource != null) {
                            this.defaultUrl = defaultSource.optString(urlKey);
                            parseAudioTracks(defaultSource.optJSONArray(tracksKey));
                        }
                        JSONArray renditionArray =
                                playInfo.optJSONArray(StringDecoder._se_v1("").intern());
                        if (renditionArray != null && renditionArray.length() > 0) {
                            this.renditions = new ArrayList();
                            int i = 0;
                            while (i < renditionArray.length()) {
                                JSONObject renditionJson = renditionArray.optJSONObject(i);
                                String name =
                                        renditionJson.optString(StringDecoder._se_v1("").intern());
                                String url = renditionJson.optString(urlKey);
                                Rendition rendition = new Rendition();
                                rendition.name = name;
                                rendition.url = url;
                                // A rendition whose name matches this fixed name in any letter
                                // case is recorded as the default; a later match overwrites an
                                // earlier one.
                                if (name.equalsIgnoreCase(StringDecoder._se_v1("").intern())) {
                                    this.defaultRendition = name;
                                }
                                this.renditions.add(rendition);
                                parseAudioTracks(renditionJson.optJSONArray(tracksKey));
                                i++;
                            }
                        }
                        this.playUrl =
                                playInfo.optString(StringDecoder._se_v1("").intern());
                        this.drmToken =
                                playInfo.optString(StringDecoder._se_v1("").intern());
                        // A non-empty DRM token overrides any default chosen from the rendition
                        // list.
                        if (!TextUtils.isEmpty(this.drmToken)) {
                            this.defaultRendition = StringDecoder._se_v1("").intern();
                        }
                    }
                }
                JSONObject drmJson = data.optJSONObject(StringDecoder._se_v1("").intern());
                if (drmJson != null) {
                    this.drmInfo = new VodModels.DrmInfo();
                    // getString throws for a missing label, which ends parsing before segments and
                    // cover are read.
                    this.drmInfo.label = drmJson.getString(StringDecoder._se_v1("").intern());
                    JSONArray keyArray =
                            drmJson.optJSONArray(StringDecoder._se_v1("").intern());
                    // values is not assigned when the key array is absent or empty.
                    if (keyArray != null && keyArray.length() > 0) {
                        ArrayList keys = new ArrayList();
                        for (int i = 0; i < keyArray.length(); i++) {
                            keys.add(keyArray.getString(i));
                        }
                        this.drmInfo.values = keys;
                    }
                }
                parseSegments(data);
                JSONObject coverJson =
                        data.optJSONObject(StringDecoder._se_v1("").intern());
                if (coverJson != null) {
                    this.cover =
                            coverJson.optString(StringDecoder._se_v1("").intern());
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; its message is logged and the object keeps
            // whatever was parsed so far.
            LiteavLog.e(StringDecoder._se_v1("").intern(), e.getMessage());
        }
    }

    /**
     * Pairs a rendition name with its URL. Both fields come from optString, so a missing key gives
     * an empty string rather than null.
     */
    public static final class Rendition {

        public String name;

        public String url;
    }

    public final String getPlayUrl() {
        // Empty and missing values both come back as null, so callers need only a null check.
        if (TextUtils.isEmpty(this.playUrl)) {
            return null;
        }
        return this.playUrl;
    }

    public final String getUrl(String name) {
        // A fixed name, matched case-insensitively, selects the default source URL before the
        // rendition list is searched. A null name matches nothing and returns null.
        if (StringDecoder._se_v1("").intern().equalsIgnoreCase(name)) {
            return this.defaultUrl;
        }
        List<Rendition> list = this.renditions;
        if (list != null) {
            // The first rendition whose name matches case-insensitively wins; later entries with
            // the same name are never reached.
            for (Rendition rendition : list) {
                if (rendition.name != null && rendition.name.equalsIgnoreCase(name)) {
                    return rendition.url;
                }
            }
        }
        return null;
    }

    public final String getDrmToken() {
        // As with getPlayUrl, an empty or missing token is reported as null.
        if (!TextUtils.isEmpty(this.drmToken)) {
            return this.drmToken;
        }
        return null;
    }
}
