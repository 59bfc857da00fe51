/*
 * Holds the outcome of one video play-info request and answers the player's questions from it.
 * requestPlayInfo hands a PlayInfoRequestTask to the shared TaskPool. parseJsonResponse, also
 * exposed through the static parseResponse wrapper, turns a JSON response into a VodPlayInfo in
 * mediaInfo or a PlayInfo in altInfo, chosen by a type field, and sends failures to the listener
 * on the UI thread. Most getters read mediaInfo first, then altInfo, and return null, -1 or an
 * empty string when neither is set. escapeDomains, domainIndex and the static lastUrl track a list
 * of alternate domains that resolveEscapeDomains can extend.
 */
package com.tencent.liteav.txcvodplayer.fetch;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringTable;

import com.tencent.liteav.base.Log;
import com.tencent.liteav.base.ThreadUtils;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.sdk.common.EscapeDomainsFetcher;
import com.tencent.liteav.txcplayer.common.TaskPool;
import com.tencent.liteav.txcplayer.support.UrlHelper;
import com.tencent.rtmp.TXPlayInfoParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VodModels {
    /**
     * Shared by every instance and volatile so that a write from a worker thread is visible to
     * other threads; resolveEscapeDomains resets it to an empty string.
     */
    static volatile String lastUrl = null;
    /**
     * Built once when the class loads: five table strings, each Base64-decoded with default flags
     * (0) and turned into a String with the platform charset.
     */
    static final String[] decodedKeys;

    static {
        decodedKeys = new String[] {
                new String(Base64.decode(StringTable._se_v1("").intern(), 0)),
                new String(Base64.decode(StringTable._se_v1("").intern(), 0)),
                new String(Base64.decode(StringTable._se_v1("").intern(), 0)),
                new String(Base64.decode(StringTable._se_v1("").intern(), 0)),
                new String(Base64.decode(StringTable._se_v1("").intern(), 0))};
    }

    /**
     * Set only by a successful type-4 parse; once non-null it takes priority over altInfo in every
     * getter.
     */
    public VodPlayInfo mediaInfo;
    /**
     * Cleared by a type-2 parse; when non-null and both paths are non-empty, a type-4 response
     * must pass the MD5 check before it is accepted.
     */
    public CacheEntry escapeInfo;
    /**
     * No code here creates this list; resolveEscapeDomains only appends to it and compares
     * domainIndex with its last position.
     */
    List<String> escapeDomains;
    int domainIndex;
    private Handler uiHandler;
    private PlayInfo altInfo;
    TXPlayInfoParams playParams;
    private String sessionId;

    public VodModels(TXPlayInfoParams params) {
        playParams = params;
        uiHandler = ThreadUtils.getUiThreadHandler();
    }

    /**
     * Returns the value of the first key, in the map's iteration order, that matches ignoring
     * case. Returns an empty string for a null or empty map or no match, so callers can treat a
     * missing header and an empty one the same way.
     */
    private static String getValueIgnoreCase(Map<String, String> map, String key) {
        if (map != null && !map.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String k = entry.getKey();
                if (k != null && k.equalsIgnoreCase(key)) {
                    return entry.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Runs r at once when already on the UI thread, otherwise posts it. Listener callbacks
     * therefore always run on the UI thread, but a posted one may run after the parse method has
     * returned.
     */
    private void runOnUi(Runnable r) {
        if (ThreadUtils.runningOnUiThread()) {
            r.run();
        } else {
            uiHandler.post(r);
        }
    }

    /**
     * Returns true only when the response is stored or skipped without error. Each false result
     * has already queued or run exactly one listener.onError call with code -2.
     */
    private boolean parseJsonResponse(final String response, final Map<String, String> headers, final PlayInfoListener listener) {
        int code;
        String msg;
        String extra;
        int audioType;
        if (TextUtils.isEmpty(response)) {
            LiteavLog.e(StringTable._se_v1("").intern(), new StringBuilder(StringTable._se_v1("").intern()).append(this.hashCode()).append(StringTable._se_v1("").intern()).toString());
            this.runOnUi(new Runnable() {
                @Override
                public void run() {
                    listener.onError(-2, StringTable._se_v1("").intern());
                }
            });
            return false;
        } else {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                // getInt throws JSONException when the field is missing or not a number, which
                // ends up in the catch block below.
                code = jsonResponse.getInt(StringTable._se_v1("").intern());
                msg = jsonResponse.optString(StringTable._se_v1("").intern());
                extra = jsonResponse.optString(StringTable._se_v1("").intern());
                this.sessionId = jsonResponse.optString(StringTable._se_v1("").intern());
                LiteavLog.i(StringTable._se_v1("").intern(), new StringBuilder(StringTable._se_v1("").intern()).append(this.sessionId).toString());
                LiteavLog.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern().concat(String.valueOf(msg)));
                LiteavLog.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern().concat(String.valueOf(extra)));
                // A non-zero status skips the type dispatch and reports the response's own message
                // text to the listener.
                if (code == 0) {
                    audioType = jsonResponse.getInt(StringTable._se_v1("").intern());
                    LiteavLog.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern().concat(String.valueOf(audioType)));
                    // Type 2 goes to altInfo and drops any escapeInfo, so a later type-4 response
                    // is not MD5-checked until escapeInfo is set again.
                    if (audioType == 2) {
                        this.escapeInfo = null;
                        this.altInfo = new PlayInfo(jsonResponse);
                    } else if (audioType == 4) {
                        // Parsed before the check, but stored in mediaInfo only if the check
                        // passes.
                        VodPlayInfo playInfo = new VodPlayInfo(jsonResponse);
                        if (this.escapeInfo != null && !TextUtils.isEmpty(this.escapeInfo.resourcePath) && !TextUtils.isEmpty(this.escapeInfo.playlistPath)) {
                            String headerMd5 = getValueIgnoreCase(headers, StringTable._se_v1("").intern());
                            // Input is the lowercased playlistPath, then the lowercased
                            // resourcePath, then the trimmed body. For example, paths "A/" and "B"
                            // with body " {x} " hash "a/b{x}".
                            String bodyMd5 = UrlHelper.md5Hex(this.escapeInfo.playlistPath.toLowerCase() + this.escapeInfo.resourcePath.toLowerCase() + response.trim());
                            // An absent header yields an empty string from getValueIgnoreCase and
                            // so counts as a mismatch; hex case is ignored in the comparison.
                            if (TextUtils.isEmpty(headerMd5) || TextUtils.isEmpty(bodyMd5) || !headerMd5.equalsIgnoreCase(bodyMd5)) {
                                LiteavLog.w(StringTable._se_v1("").intern(), new StringBuilder(StringTable._se_v1("").intern()).append(this.hashCode()).append(StringTable._se_v1("").intern()).append(headerMd5).append(StringTable._se_v1("").intern()).append(bodyMd5).append(StringTable._se_v1("").intern()).append(response).toString());
                                this.runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(-2, StringTable._se_v1("").intern());
                                    }
                                });
                                return false;
                            }
                        }

                        this.mediaInfo = playInfo;
                        return true;
                    }

                } else {
                    this.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // code and msg are assigned once before this runnable is built, so the
                            // values captured here are fixed.
                            String err = StringTable._se_v1("").intern() + code;
                            LiteavLog.e(StringTable._se_v1("").intern(), err);
                            listener.onError(-2, msg);
                        }
                    });
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LiteavLog.e(StringTable._se_v1("").intern(), new StringBuilder(StringTable._se_v1("").intern()).append(this.hashCode()).append(StringTable._se_v1("").intern()).append(Log.getStackTraceString(e)).toString());
                this.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(-2, e.getMessage());
                    }
                });
                return false;
            }

        }
        // Reached for type 2 and for any type other than 4; in the latter case neither mediaInfo
        // nor altInfo is changed.
        return true;
    }

    public final String getUrlByKey(String key) {
        return mediaInfo != null ? mediaInfo.getUrl(key) : null;
    }

    /**
     * Does nothing without play parameters, and the listener is never called in that case;
     * otherwise the request runs on a TaskPool thread.
     */
    public final void requestPlayInfo(final VodModels.PlayInfoListener listener) {
        if (playParams == null) {
            return;
        }
        TaskPool.getInstance().execute(new PlayInfoRequestTask(this, listener));
    }

    /**
     * Returns whether another domain is available to try. When the list exists and domainIndex is
     * at or past its last position, it asks EscapeDomainsFetcher for more.
     */
    public final boolean resolveEscapeDomains() {
        if (escapeDomains != null && domainIndex >= escapeDomains.size() - 1) {
            List<String> newDomains = EscapeDomainsFetcher.getEscapeDomains(0, playParams.getAppId());
            // The new list is appended only if at least one of its entries is not already present;
            // the whole list is added, so entries that were already there can appear twice.
            if (newDomains != null && newDomains.size() > 0 && !escapeDomains.containsAll(newDomains)) {
                escapeDomains.addAll(newDomains);
                // Example: size 3 and index 2 triggers the fetch; two new domains make size 5, and
                // 2 < 4 returns true.
                if (domainIndex < escapeDomains.size() - 1) {
                    return true;
                }

            }
            return false;
        }
        // With no domain list yet, a stored lastUrl is cleared so the next attempt does not reuse
        // it; the method then reports true.
        if (escapeDomains == null && !TextUtils.isEmpty(lastUrl)) {
            lastUrl = "";
        }

        return true;
    }


    public final String getPlayUrl() {
        if (mediaInfo != null) {
            // Tries two keys in turn and returns the first non-empty URL; the second lookup may
            // itself return null or empty.
            String url = mediaInfo.getUrl(StringTable._se_v1("").intern());
            return !TextUtils.isEmpty(url) ? url : mediaInfo.getUrl(StringTable._se_v1("").intern());
        } else if (altInfo != null) {
            return altInfo.getUrl();
        }
        return null;
    }

    public final String getTitle() {
        if (mediaInfo != null) {
            return mediaInfo.title;
        } else if (altInfo != null) {
            return altInfo.getTitle();
        }
        return null;
    }

    public final String getDrmToken() {
        if (mediaInfo != null) {
            return mediaInfo.getDrmToken();
        }
        return null;
    }

    public final String getName() {
        if (mediaInfo != null) {
            return mediaInfo.cover;
        } else if (altInfo != null) {
            return altInfo.getCoverUrl();
        }
        return null;
    }

    public final String getFormatUrl() {
        if (mediaInfo != null) {
            return mediaInfo.subtitle;
        } else if (altInfo != null) {
            return altInfo.getDescription();
        }
        return null;
    }

    public final int getBitrate() {
        if (mediaInfo != null) {
            return mediaInfo.level;
        } else if (altInfo != null) {
            return altInfo.getBitrate();
        }
        return -1;
    }

    public final long getDurationMs() {
        if (mediaInfo != null) {
            return mediaInfo.size;
        } else if (altInfo != null) {
            // The altInfo stream choice is made once and cached in selected, so later calls reuse
            // it; if none can be chosen the result is -1.
            if (altInfo.selected == null) {
                altInfo.selected = altInfo.selectStream();
            }

            if (altInfo.selected != null) {
                // Reads field d of the selected stream as the duration.
                return (altInfo.selected.d);
            }

        }
        return -1;
    }

    public final DrmInfo getTrackInfo() {
        if (mediaInfo != null) {
            return mediaInfo.drmInfo;
        } else if (altInfo != null) {
            return altInfo.getLastTagInfo();
        }
        return null;
    }

    public final List<Segment> getVideoStreams() {
        if (mediaInfo != null) {
            return mediaInfo.segments;
        } else if (altInfo != null) {
            return altInfo.getSegments();
        }
        return null;
    }

    /**
     * For altInfo, builds one track per key group from the first stream whose id appears in the
     * group's id list. Groups with no id list, or with no matching stream, add no entry.
     */
    public final List<AudioTrack> getDefinitionList() {
        if (mediaInfo != null) {
            return mediaInfo.audioTracks;
        } else if (altInfo != null) {
            List<PlayInfo.KeyGroup> groups = altInfo.getKeyGroups();
            List<StreamInfo> streams = altInfo.getStreams();
            // A missing or empty group list falls through to null rather than an empty list.
            if (groups != null && groups.size() > 0) {
                List<AudioTrack> result = new ArrayList<>(groups.size());
                Iterator<PlayInfo.KeyGroup> iterator = groups.iterator();
                while (true) {
                    PlayInfo.KeyGroup group;
                    while (true) {
                        if (!iterator.hasNext()) {
                            return result;
                        }
                        group = iterator.next();
                        AudioTrack track = new AudioTrack();
                        track.name = group.a;
                        List<Integer> keyIds = group.c;
                        // Skips the group before any stream is examined; the AudioTrack built
                        // above is simply dropped.
                        if (keyIds == null) {
                            continue;
                        }

                        // the first stream whose id belongs to this group supplies the track's values
                        Iterator streamItr = streams.iterator();
                        while (streamItr.hasNext()) {
                            StreamInfo stream;
                            stream = (StreamInfo) streamItr.next();
                            if (keyIds.contains((stream.i))) {
                                track.width = stream.b;
                                track.height = stream.c;
                                // The label is set only for a positive width, so a track from a
                                // stream with width 0 keeps a null label.
                                if (track.width > 0) {
                                    track.label = StringTable._se_v1("").intern();
                                }

                                // Added at most once per group because of the break that follows.
                                result.add(track);
                                break;
                            }
                        }


                    }

                }
            }
        }
        return null;

    }

    public final String getAppName() {
        // Returns an empty string rather than null when nothing is parsed, unlike most of the
        // other getters.
        return mediaInfo != null ? mediaInfo.category : "";
    }

    public final String getPlayKeyUrl() {
        return mediaInfo != null ? mediaInfo.getPlayUrl() : null;
    }

    public interface PlayInfoListener {
        void onSuccess(VodModels models, TXPlayInfoParams params);
        void onError(int code, String message);
    }

    public static final class DrmInfo {
        public ArrayList<String> values;
        public String label;

        public DrmInfo() {
        }
    }

    public static final class AudioTrack {
        public String name;
        public int width;
        public int height;
        public String label;
        public long bitrate;
        public String extra;

        public AudioTrack() {
        }
    }

    public static final class Segment {
        public String name;
        public float value;

        public Segment() {
        }

        @Override
        public final String toString() {
            // Joins a table prefix, the name, a closing quote, a second table string, the value
            // and a closing brace.
            return StringTable._se_v1("").intern() + this.name + '\'' + StringTable._se_v1("").intern() + this.value + '}';
        }
    }

    public static final class CacheEntry {
        public String playlistPath;
        public String resourcePath;
        public String playlistMd5;
        public String resourceNames;

        public CacheEntry() {
        }
    }

    /**
     * This and the following static methods pass straight through to instance state or private
     * methods without further checks; a null models argument throws NullPointerException.
     */
    public static TXPlayInfoParams getPlayParams(VodModels models){
        return models.playParams;
    }

    public static void runOnUiThread(VodModels models, Runnable runnable){
        models.runOnUi(runnable);
    }
    public static boolean parseResponse(VodModels models, String response, Map headers, PlayInfoListener listener){
        return models.parseJsonResponse(response, headers, listener);
    }

    /**
     * Overwrites the value shared by all instances and returns the same url, which lets the caller
     * assign and use it in one expression.
     */
    public static String setLastUrl(String url){
        lastUrl = url;
        return url;
    }

    public static List getEscapeDomains(VodModels models){
        return models.escapeDomains;
    }

    public static int getDomainIndex(VodModels models){
        return models.domainIndex;
    }

    public static String getLastUrl(){
        return lastUrl;
    }
}
