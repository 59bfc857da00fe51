/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. Its report keys are
 * hidden strings, written with the same hidden call as the code beside it. */
package com.tencent.thumbplayer.tcmedia.tplayer.report.model.entity;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.tplayer.report.ReportBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatsReport {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void setAudioBufferedDuration(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setAvgVideoDecodeCostTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setAvgVideoGopSize(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setAvgVideoStreamBitrate(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setBufferCount(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setMaxVideoDecodeCostTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setMaxVideoGopSize(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setMaxVideoStreamBitrate(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setMinVideoDecodeCostTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setMinVideoGopSize(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setMinVideoStreamBitrate(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setTotalBufferTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setTotalPlayTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setVideoBufferedDuration(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setVideoDecodeFrameCount(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setVideoRenderFrameCount(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void attach(ReportBuilder common) {
        params.putAll(common.toMap());
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<>(params);
    }
}
