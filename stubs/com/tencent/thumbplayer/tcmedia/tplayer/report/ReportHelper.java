/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.tplayer.report;

import android.content.Context;

import com.tencent.thumbplayer.tcmedia.config.TPPlayerConfig;
import com.tencent.thumbplayer.tcmedia.tplayer.report.model.ReportInfo;

/** Puts the app and device fields into a report's common fields. */
public class ReportHelper {
    private final Context context;

    public ReportHelper(Context context) {
        this.context = context;
    }

    public void initReportInfo(ReportInfo info) {
        info.setPlatform(ReferenceTimes.platform);
        info.setAppVersion(TPPlayerConfig.getAppVersionName(context));
        info.setOsVersion(ReferenceTimes.osVersion);
    }

    public void updateReportInfo(ReportInfo info) {
        initReportInfo(info);
    }

    public void attach(ReportBuilder builder) {
        initReportInfo(builder.reportInfo);
    }

    public void fill(ReportBuilder builder) {
        updateReportInfo(builder.reportInfo);
    }

    public static void initService(ReportBuilder builder) {
        builder.reportInfo.setPlatform(ReferenceTimes.platform);
        builder.reportInfo.setAppVersion(ReferenceTimes.appVersion);
        builder.reportInfo.setOsVersion(ReferenceTimes.osVersion);
    }

    public static void attachService(ReportBuilder builder) {
        initService(builder);
    }
}
