/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.event.params;

import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class BufferSizeParams extends ReportEvent {
    private final int size;

    public BufferSizeParams(long timeMs, int size) {
        super(timeMs);
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
