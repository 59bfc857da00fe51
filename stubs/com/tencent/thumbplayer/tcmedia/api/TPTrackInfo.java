/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api;

public class TPTrackInfo {
    public int trackType;
    public String name;
    public boolean isSelected;
    public boolean isExclusive;
    public boolean isInternal;

    public int getTrackType() {
        return trackType;
    }
}
