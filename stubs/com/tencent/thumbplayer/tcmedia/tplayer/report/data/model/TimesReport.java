/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. Its report keys are
 * hidden strings, written with the same hidden call as the code beside it. */
package com.tencent.thumbplayer.tcmedia.tplayer.report.data.model;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.tplayer.report.ReportBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class TimesReport {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void setAudioDecoderOpenedTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setAvgVideoDecodeCostTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setAvgVideoStreamBitrate(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setCoreApiPrepareTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setCoreSchedulingThreadOnPreparedTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setCoreSchedulingThreadPrepareTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setDemuxerOpenFileEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setDemuxerOpenFileStartTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setDemuxerThreadOnPreparedTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setDemuxerThreadPrepareTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setFirstAudioFrameRenderEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setFirstAudioPacketReadEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setFirstVideoFrameRenderEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setFirstVideoPacketReadEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setInitEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setInitFirstClipPositionEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setInitStartTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setMaxVideoDecodeCostTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setMaxVideoStreamBitrate(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setMinVideoDecodeCostTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setMinVideoStreamBitrate(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setStartTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setVideoDecodeFrameCount(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setVideoDecoderOpenedTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setVideoRenderFrameCount(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setCommonParams(ReportBuilder common) {
        params.putAll(common.reportInfo.toMap());
    }

    public Map<String, String> toParamMap() {
        return new LinkedHashMap<>(params);
    }
}
