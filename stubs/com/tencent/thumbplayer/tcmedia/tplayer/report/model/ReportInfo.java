/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. The common fields of
 * every report; its report keys are hidden strings, written with the same hidden call as the code beside it. */
package com.tencent.thumbplayer.tcmedia.tplayer.report.model;

import apkmanager.stringen.v1.StringTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReportInfo {
    private final Map<String, String> params = new LinkedHashMap<>();
    private String flowId;

    public void setFlowId(String flowId) {
        this.flowId = flowId;
        params.put(StringTable._se_v1("").intern(), flowId);
    }

    public String getFlowId() {
        return flowId;
    }

    public void setAppVersion(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setAudioEncodeFormat(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setBufferSize(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setCdnIp(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setCdnUip(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setConfigJson(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setContainerFormat(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setCurrentUrl(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setDataTransportProtocolVersion(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setDataTransportVersion(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setDurationMs(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setHlsSourceType(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setInitUrl(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setLibVersion(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setOsVersion(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setPlatform(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setPlayerConfig(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setPlayerType(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setResolution(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setStreamBitrateKbps(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setSubtitleEncodeFormat(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setUrl(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setUrlProtocol(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setVideoEncodeFormat(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setVideoFrameRate(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setSequence(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setPrimaryExtras(Map<String, String> extras) {
        params.putAll(extras);
    }

    public void setSecondaryExtras(Map<String, String> extras) {
        params.putAll(extras);
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<>(params);
    }
}
