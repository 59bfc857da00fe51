/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.api;

import java.util.ArrayList;
import java.util.Map;

public class TPDownloadParam {
    private final ArrayList<String> urlList;
    private final int dlType;
    private final Map<String, Object> extraInfo;

    public TPDownloadParam(ArrayList<String> urlList, int dlType, Map<String, Object> extraInfo) {
        this.urlList = urlList;
        this.dlType = dlType;
        this.extraInfo = extraInfo;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public int getDlType() {
        return dlType;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
