/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. Its report keys are
 * hidden strings, written with the same hidden call as the code beside it. */
package com.tencent.thumbplayer.tcmedia.tplayer.report.model.entity;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.tplayer.report.ReportBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class SessionReport {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void setTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void attach(ReportBuilder common) {
        params.putAll(common.toMap());
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<>(params);
    }
}
