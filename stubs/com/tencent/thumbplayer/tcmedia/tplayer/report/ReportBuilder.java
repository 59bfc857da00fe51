/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.tplayer.report;

import com.tencent.thumbplayer.tcmedia.tplayer.report.model.ReportInfo;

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

    public void setSequence(int sequence) {
        reportInfo.setSequence(sequence);
    }

    public String getFlowId() {
        return reportInfo.getFlowId();
    }
}
