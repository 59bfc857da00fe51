/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.event.report;

/** A player event sent to the report channel, stamped with the time it happened (elapsedRealtime, ms). */
public class ReportEvent {
    private long timeMs;

    public ReportEvent() {
    }

    public ReportEvent(long timeMs) {
        this.timeMs = timeMs;
    }

    public long getTimeMs() {
        return timeMs;
    }
}
