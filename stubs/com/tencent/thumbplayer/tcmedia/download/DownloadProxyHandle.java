/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.download;

import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.ITPDownloadProxy;

public interface DownloadProxyHandle {
    ITPDownloadProxy getDownloadProxy();

    void pushEvent(int event);
}
