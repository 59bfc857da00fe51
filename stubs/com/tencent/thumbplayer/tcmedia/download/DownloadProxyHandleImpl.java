/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.download;

import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.ITPDownloadProxy;

public class DownloadProxyHandleImpl implements DownloadProxyHandle {
    private final ITPDownloadProxy proxy;

    public DownloadProxyHandleImpl(ITPDownloadProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public ITPDownloadProxy getDownloadProxy() {
        return proxy;
    }

    @Override
    public void pushEvent(int event) {
        proxy.pushEvent(event);
    }
}
