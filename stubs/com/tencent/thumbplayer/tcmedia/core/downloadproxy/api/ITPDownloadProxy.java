/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.api;

import android.content.Context;

public interface ITPDownloadProxy {
    int init(Context context, TPDLProxyInitParam param);

    void setLogListener(ITPDLProxyLogListener listener);

    void pushEvent(int event);

    void setUserData(String key, Object value);

    void setMaxStorageSizeMB(long sizeMB);
}
