/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.tplayer.report;

import com.tencent.thumbplayer.tcmedia.tplayer.report.model.ReportInfo;

import java.util.Map;

/** The common fields of a play's reports and the values collected for them. */
public class ReportBuilder {
    public final ReportInfo reportInfo = new ReportInfo();
    public String resolution = "";
    public String dataTransportProtocolVersion = "";
    public String cdnUip = "";
    public String cdnIp = "";
    public int bufferSize;
    public String playerType = "";
    public String currentUrl = "";
    public String initUrl = "";
    private Map<String, String> extraInfo;
    private Map<String, String> commonInfo;

    public void setSequence(int sequence) {
        reportInfo.setSequence(sequence);
    }

    public String getFlowId() {
        return reportInfo.getFlowId();
    }

    public void setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setCommonInfo(Map<String, String> commonInfo) {
        this.commonInfo = commonInfo;
    }

    /** The common fields with the app's extra and common info, as one report map. */
    public Map<String, String> toMap() {
        Map<String, String> map = reportInfo.toMap();
        if (extraInfo != null) {
            map.putAll(extraInfo);
        }
        if (commonInfo != null) {
            map.putAll(commonInfo);
        }
        return map;
    }
}
