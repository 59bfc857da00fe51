/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.tplayer.report;

import android.content.Context;

import com.tencent.thumbplayer.tcmedia.api.reportv2.ITPReportChannelListener;
import com.tencent.thumbplayer.tcmedia.api.reportv2.ITPReportInfoGetter;
import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;
import com.tencent.thumbplayer.tcmedia.tplayer.report.provider.PlayFlowProvider;

public interface ReportService {
    void init(Context context, ReportConfig config);

    void onReportEvent(int eventId, ReportEvent event);

    void addListener(ITPReportChannelListener listener);

    void setInfoGetter(ITPReportInfoGetter getter);

    void setPlayFlowProvider(PlayFlowProvider provider);

    void clearListeners();
}
