/*
 * Wraps a parsed JSON play-info object and reads typed values out of it on demand: a chosen
 * stream, a list of streams, a title, cover, description, a label with its values, timed segments
 * and key groups. Every getter reads the stored root again on each call, so nothing is parsed up
 * front. selectStream picks one stream by fallback order, using findSelectedIds to match a
 * selected key against the key groups' id lists. getUrl and getBitrate cache that choice in
 * selected on their first call. JSON errors are caught and become null, an empty or partial list,
 * or -1.
 */
package com.tencent.liteav.txcvodplayer.fetch;

import apkmanager.stringen.v1.StringTable;

import com.tencent.liteav.base.util.LiteavLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayInfo {
    /**
     * Set by the constructor and read by every getter.
     */
    protected JSONObject root;
    /**
     * Null until getUrl or getBitrate first runs; if selectStream yields null, it stays null and
     * selection is retried on the next call.
     */
    StreamInfo selected;

    public PlayInfo(JSONObject jSONObject) {
        root = jSONObject;
    }

    /**
     * Builds one Segment per array element, with a URL-decoded name and a value in seconds; with
     * org.json a missing key or wrong type throws JSONException, which reaches getSegments.
     */
    private static List<VodModels.Segment> parseSegments(JSONObject jSONObject) throws JSONException {
        JSONArray jSONArray = jSONObject.getJSONArray(StringTable._se_v1("").intern());
        if (jSONArray == null) {
            return null;
        }
        List<VodModels.Segment> list = new ArrayList<>();
        int i = 0;
        while (i < jSONArray.length()) {
            String string = jSONArray.getJSONObject(i).getString(StringTable._se_v1("").intern());
            // offset is given in milliseconds, stored in seconds
            float f = (float) (jSONArray.getJSONObject(i).getLong(StringTable._se_v1("").intern()) / 1000.0d);
            VodModels.Segment segment = new VodModels.Segment();
            try {
                segment.name = URLDecoder.decode(string, StringTable._se_v1("").intern());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // A decoding failure keeps the segment with an empty name instead of dropping it.
                segment.name = "";
            }
            segment.value = f;
            list.add(segment);
            i++;
        }
        return list;
    }

    /**
     * Fills only field a; returns null when either nested object or the string is absent.
     */
    private StreamInfo parseSingleStream() {
        try {
            JSONObject jSONObject = root.getJSONObject(StringTable._se_v1("").intern()).getJSONObject(StringTable._se_v1("").intern());
            StreamInfo streamInfo = new StreamInfo();
            streamInfo.a = jSONObject.getString(StringTable._se_v1("").intern());
            return streamInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null when the nested object or its string is absent, which makes findSelectedIds return
     * null.
     */
    private String getSelectedKey() {
        try {
            return root.getJSONObject(StringTable._se_v1("").intern())
                    .getString(StringTable._se_v1("").intern());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the id list c of the first key group whose a equals the selected key; null if either
     * lookup failed or no group matches.
     */
    private List<Integer> findSelectedIds() {
        List<KeyGroup> keyGroups = getKeyGroups();
        String str = getSelectedKey();
        if (!(str == null || keyGroups == null)) {
            for (KeyGroup keyGroup : keyGroups) {
                if (keyGroup.a.equals(str)) {
                    return keyGroup.c;
                }
            }
        }
        return null;
    }

    /**
     * Triggers and caches stream selection on first use; returns field a of the chosen stream, or
     * null if none could be chosen.
     */
    public final String getUrl() {
        if (selected == null) {
            selected = selectStream();
        }
        StreamInfo streamInfo = selected;
        if (streamInfo != null) {
            return streamInfo.a;
        }
        return null;
    }

    /**
     * Shares the cache with getUrl; returns field e of the chosen stream, or -1 when none could be
     * chosen.
     */
    public final int getBitrate() {
        if (selected == null) {
            selected = selectStream();
        }
        StreamInfo streamInfo = selected;
        if (streamInfo != null) {
            return streamInfo.e;
        }
        return -1;
    }

    // Prefers the single stream entry, then a stream matching the selected key group,
    // then the first listed stream, and finally the default stream entry.
    public final StreamInfo selectStream() {
        if (parseSingleStream() != null) {
            // The second call parses again and returns a new object with the same content.
            return parseSingleStream();
        }
        // getStreams also re-parses on each call; an empty list, including one left empty by a
        // parse error, falls through to the default entry.
        if (getStreams().size() != 0) {
            List<Integer> findSelectedIds = findSelectedIds();
            if (findSelectedIds != null) {
                for (StreamInfo streamInfo : getStreams()) {
                    // The first stream in listed order whose i is in the id list wins, e.g. ids
                    // [3, 5] with streams whose i values are 5 then 3 returns the stream with 5.
                    if (findSelectedIds.contains(streamInfo.i)) {
                        return streamInfo;
                    }
                }
            }
            // Used when no key group matched or no listed stream carries a matching id.
            return getStreams().get(0);
        }
        return parseDefaultStream();
    }

    public final String getTitle() {
        try {
            // Errors here are swallowed without a stack trace, so a missing title just yields
            // null.
            JSONObject jSONObject = root.getJSONObject(StringTable._se_v1("").intern());
            if (jSONObject != null) {
                return jSONObject.getString(StringTable._se_v1("").intern());
            }
        } catch (JSONException e) {
        }
        return null;
    }

    public final List<StreamInfo> getStreams() {
        // A new list on each call; if an element fails to parse, the entries already added are
        // still returned, so the result can be a prefix of the array.
        ArrayList<StreamInfo> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = root.getJSONObject(StringTable._se_v1("").intern())
                    .getJSONArray(StringTable._se_v1("").intern());
            if (jSONArray != null) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.a = jSONObject2.getString(StringTable._se_v1("").intern());
                    streamInfo.e = jSONObject2.getInt(StringTable._se_v1("").intern());
                    streamInfo.c = jSONObject2.getInt(StringTable._se_v1("").intern());
                    streamInfo.b = jSONObject2.getInt(StringTable._se_v1("").intern());
                    // Field d takes the larger of two long values, e.g. 1000 and 2048 give 2048.
                    streamInfo.d = Math.max(jSONObject2.getLong(StringTable._se_v1("").intern()), jSONObject2.getLong(StringTable._se_v1("").intern()));
                    streamInfo.f = jSONObject2.getInt(StringTable._se_v1("").intern());
                    streamInfo.i = jSONObject2.getInt(StringTable._se_v1("").intern());
                    streamInfo.g = jSONObject2.getString(StringTable._se_v1("").intern());
                    streamInfo.h = jSONObject2.getString(StringTable._se_v1("").intern());
                    arrayList.add(streamInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Unlike getStreams, fills only a, e, c, b, d and f, leaving i, g and h unset; returns null on
     * any missing key.
     */
    public final StreamInfo parseDefaultStream() {
        try {
            JSONObject jSONObject = root.getJSONObject(StringTable._se_v1("").intern()).getJSONObject(StringTable._se_v1("").intern());
            StreamInfo streamInfo = new StreamInfo();
            streamInfo.a = jSONObject.getString(StringTable._se_v1("").intern());
            streamInfo.e = jSONObject.getInt(StringTable._se_v1("").intern());
            streamInfo.c = jSONObject.getInt(StringTable._se_v1("").intern());
            streamInfo.b = jSONObject.getInt(StringTable._se_v1("").intern());
            streamInfo.d = Math.max(jSONObject.getLong(StringTable._se_v1("").intern()), jSONObject.getLong(StringTable._se_v1("").intern()));
            streamInfo.f = jSONObject.getInt(StringTable._se_v1("").intern());
            return streamInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one string from a nested object; null if any level is absent.
     */
    public final String getCoverUrl() {
        try {
            JSONObject jSONObject = root.getJSONObject(StringTable._se_v1("").intern()).getJSONObject(StringTable._se_v1("").intern());
            if (jSONObject != null) {
                return jSONObject.getString(StringTable._se_v1("").intern());
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup shape as getCoverUrl, reading from its own keys; null on any missing level.
     */
    public final String getDescription() {
        try {
            JSONObject jSONObject = root.getJSONObject(StringTable._se_v1("").intern()).getJSONObject(StringTable._se_v1("").intern());
            if (jSONObject != null) {
                return jSONObject.getString(StringTable._se_v1("").intern());
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * optJSONObject gives null for an absent key, so absence returns null without an exception; an
     * empty array makes getJSONObject(-1) throw, which is caught and also yields null.
     */
    public final VodModels.DrmInfo getLastTagInfo() {
        JSONObject optJSONObject = root.optJSONObject(StringTable._se_v1("").intern());
        if (optJSONObject != null) {
            try {
                JSONArray jSONArray = optJSONObject.getJSONArray(StringTable._se_v1("").intern());
                if (jSONArray != null) {
                    // only the last entry of the array is used
                    JSONObject jSONObject = jSONArray.getJSONObject(jSONArray.length() - 1);
                    VodModels.DrmInfo drmInfo = new VodModels.DrmInfo();
                    drmInfo.label = jSONObject.getString(StringTable._se_v1("").intern());
                    JSONArray jSONArray2 = jSONObject.getJSONArray(StringTable._se_v1("").intern());
                    ArrayList<String> arrayList = new ArrayList<>();
                    // Values are copied in array order as strings.
                    for (int i = 0; i < jSONArray2.length(); i++) {
                        arrayList.add(jSONArray2.getString(i));
                    }
                    drmInfo.values = arrayList;
                    return drmInfo;
                }
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Null when the object is absent or any segment element is malformed; failures are logged
     * through LiteavLog instead of a stack trace.
     */
    public final List<VodModels.Segment> getSegments() {
        JSONObject optJSONObject = root.optJSONObject(StringTable._se_v1("").intern());
        if (optJSONObject == null) {
            return null;
        }
        try {
            return parseSegments(optJSONObject);
        } catch (JSONException e) {
            LiteavLog.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            return null;
        }
    }

    /**
     * Any malformed element makes the whole result null, unlike getStreams, which keeps the
     * entries parsed so far.
     */
    public final List<KeyGroup> getKeyGroups() {
        try {
            ArrayList<KeyGroup> arrayList = new ArrayList<>();
            JSONArray jSONArray = root.getJSONObject(StringTable._se_v1("").intern()).getJSONArray(StringTable._se_v1("").intern());
            for (int i = 0; i < jSONArray.length(); i++) {
                KeyGroup keyGroup = new KeyGroup();
                keyGroup.a = jSONArray.getJSONObject(i).getString(StringTable._se_v1("").intern());
                keyGroup.b = jSONArray.getJSONObject(i).getString(StringTable._se_v1("").intern());
                keyGroup.c = new ArrayList<>();
                JSONArray jSONArray2 = jSONArray.getJSONObject(i).getJSONArray(StringTable._se_v1("").intern());
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    // Each id is boxed so that findSelectedIds' contains check can compare it with
                    // a stream's i.
                    keyGroup.c.add(Integer.valueOf(jSONArray2.getInt(i2)));
                }
                arrayList.add(keyGroup);
            }
            return arrayList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * findSelectedIds compares a with the selected key and uses c as the ids matched against a
     * stream's i; getKeyGroups also fills b from each group's second string.
     */
    public static final class KeyGroup {
        public String a;
        public String b;
        public List<Integer> c;
    }
}
