/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.tplayer.report.model;

import apkmanager.stringen.v1.StringTable;

import java.util.LinkedHashMap;
import java.util.Map;

/** A player-config report: its kind and the common fields. */
public class ReportModel {
    private int childType;
    private ReportInfo reportInfo;

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public void setReportInfo(ReportInfo reportInfo) {
        this.reportInfo = reportInfo;
    }

    public Map<String, String> toParamMap() {
        Map<String, String> params = reportInfo != null ? reportInfo.toMap() : new LinkedHashMap<String, String>();
        params.put(StringTable._se_v1("").intern(), String.valueOf(childType));
        return params;
    }
}
