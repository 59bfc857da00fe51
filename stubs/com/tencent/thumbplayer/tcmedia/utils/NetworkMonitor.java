/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells listeners of network changes; the stand-in watches no network, so the type stays 0 (unknown). */
public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public static int getNetworkType() {
        return 0;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public interface Listener {
        void onNetworkChanged(int oldNetwork, int newNetwork, int newSubNetwork, int signal);
    }
}
