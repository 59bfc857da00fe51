/*
 * Stand-in for the ThumbPlayer download proxy factory (not served). The proxy is a native library; its stand-in
 * downloads nothing: it keeps what it is handed (init parameters, events, user data, storage limit), one per type.
 */
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPDownloadProxyFactory {
    private static final Map<Integer, StandInProxy> PROXIES = new HashMap<>();

    public static synchronized ITPDownloadProxy getTPDownloadProxy(int playerType) {
        StandInProxy proxy = PROXIES.get(playerType);
        if (proxy == null) {
            proxy = new StandInProxy();
            PROXIES.put(playerType, proxy);
        }
        return proxy;
    }

    public static class StandInProxy implements ITPDownloadProxy {
        public TPDLProxyInitParam initParam;
        public ITPDLProxyLogListener logListener;
        public final List<Integer> events = new ArrayList<>();
        public final Map<String, Object> userData = new HashMap<>();
        public long maxStorageSizeMB;

        @Override
        public int init(Context context, TPDLProxyInitParam param) {
            initParam = param;
            return 0;
        }

        @Override
        public void setLogListener(ITPDLProxyLogListener listener) {
            logListener = listener;
        }

        @Override
        public synchronized void pushEvent(int event) {
            events.add(event);
        }

        @Override
        public synchronized void setUserData(String key, Object value) {
            userData.put(key, value);
        }

        @Override
        public void setMaxStorageSizeMB(long sizeMB) {
            maxStorageSizeMB = sizeMB;
        }
    }
}
