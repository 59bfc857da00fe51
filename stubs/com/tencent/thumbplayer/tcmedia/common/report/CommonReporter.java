/* Stand-in for the ThumbPlayer SDK's report service (not served): it sends nothing, it keeps the reports handed to it. */
package com.tencent.thumbplayer.tcmedia.common.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonReporter {
    public static final List<Map<String, String>> REPORTS = new ArrayList<>();

    public static synchronized void report(String eventType, Map<String, String> params) {
        REPORTS.add(params);
    }
}
