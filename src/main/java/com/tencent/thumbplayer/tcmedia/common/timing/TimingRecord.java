/*
 * Measures elapsed wall-clock times from a shared start mark and turns them into a text summary.
 * markStart, beginBuffering and reset set the start time; recordPhase, recordSeek and recordEnd
 * each store the milliseconds since that mark under their own key in the durations map.
 * buildSummary writes the live, seek and buffering flags, every stored duration and their sum into
 * one string, and caches it.
 */
package com.tencent.thumbplayer.tcmedia.common.timing;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import java.util.HashMap;
import java.util.Map;

public class TimingRecord {
    /**
     * Elapsed milliseconds per key; a second put under the same key replaces the earlier value.
     */
    private final Map<String, Long> durations;
    private boolean live;
    /**
     * Set on the first recordSeek and never cleared, not even by reset, so the seek part keeps
     * appearing in later summaries.
     */
    private boolean seekRecorded;
    private boolean seeking;
    /**
     * Stays 0 until markStart, beginBuffering or reset runs, so a duration recorded before then is
     * the full epoch time in milliseconds.
     */
    private long startTime;
    /**
     * Cached summary; the empty string means it is not built yet.
     */
    private String summary;
    private boolean buffering;

    public TimingRecord(boolean live){
        durations = new HashMap();
        summary = "";
        this.live = live;
    }
    private final void markSeeking(boolean isSeeking) {
        seeking = isSeeking;
        seekRecorded = true;
    }

    private final void setBuffering(boolean finished) {
        buffering = finished;
    }

    public final void reset() {
        summary = "";
        durations.clear();
        startTime = System.currentTimeMillis();
    }

    public final void beginBuffering(boolean isActive) {
        setBuffering(isActive);
        startTime = System.currentTimeMillis();
    }

    public final void recordPhase() {
        // Example: start at 1000 ms and record at 1450 ms stores 450.
        durations.put(StringTable._se_v1("").intern(), (System.currentTimeMillis() - startTime));
    }

    public final void recordSeek(boolean finished) {
        markSeeking(finished);
        durations.put(StringTable._se_v1("").intern(), (System.currentTimeMillis() - startTime));
    }

    public final void markStart() {
        startTime = System.currentTimeMillis();
    }

    public final void recordEnd() {
        durations.put(StringTable._se_v1("").intern(), (System.currentTimeMillis() - startTime));
    }

    // The summary is built once and kept until reset() clears it.
    public final String buildSummary() {
        // A duration recorded after the first build does not appear until reset empties this
        // cache.
        if (TextUtils.isEmpty(summary)) {
            StringBuilder builder = new StringBuilder(StringTable._se_v1("").intern());
            builder.append(StringTable._se_v1("").intern());
            builder.append(this.live + StringTable._se_v1("").intern());
            if (seekRecorded) {
                builder.append(StringTable._se_v1("").intern());
                builder.append(seeking + StringTable._se_v1("").intern());
            }
            builder.append(StringTable._se_v1("").intern());
            builder.append(buffering + StringTable._se_v1("").intern());
            // Sum of all stored durations, e.g. 450 and 200 give 650.
            long total = 0;
            // HashMap iteration order is not fixed, so entries may appear in any order.
            for (Map.Entry<String, Long> entry : durations.entrySet()) {
                if (entry != null) {
                    total += ((Number) entry.getValue()).longValue();
                }
                builder.append(new StringBuilder(StringTable._se_v1("").intern()).append(entry.getKey()).append(StringTable._se_v1("").intern()).toString());
                builder.append(((Number) entry.getValue()).longValue() + StringTable._se_v1("").intern());
            }
            builder.append(StringTable._se_v1("").intern());
            builder.append(total);
            builder.append(StringTable._se_v1("").intern());
            summary = builder.toString();
        }
        return summary;
    }
}
