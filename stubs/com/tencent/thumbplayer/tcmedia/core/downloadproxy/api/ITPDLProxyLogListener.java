/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.api;

public interface ITPDLProxyLogListener {
    int d(String file, int line, String tag, String msg);

    int i(String file, int line, String tag, String msg);

    int w(String file, int line, String tag, String msg);

    int e(String file, int line, String tag, String msg);
}
