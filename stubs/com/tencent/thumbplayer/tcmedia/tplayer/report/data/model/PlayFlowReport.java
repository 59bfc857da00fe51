/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. Its report keys are
 * hidden strings, written with the same hidden call as the code beside it. */
package com.tencent.thumbplayer.tcmedia.tplayer.report.data.model;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.tplayer.report.ReportBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayFlowReport {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void setCostTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setInternal(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setSelectType(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setTrackType(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setCommonParams(ReportBuilder common) {
        params.putAll(common.reportInfo.toMap());
    }

    public Map<String, String> toParamMap() {
        return new LinkedHashMap<>(params);
    }
}
