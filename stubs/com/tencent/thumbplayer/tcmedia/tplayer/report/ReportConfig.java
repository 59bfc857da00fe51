/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.tplayer.report;

public class ReportConfig {
    public String flowId = "";
    public int playerType;
    public int urlProtocol;
    public String url = "";
    public String dataTransportVersion = "";
    public boolean reportEnabled;
}
