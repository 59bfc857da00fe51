/*
 * Keeps one download proxy per player type and keeps every cached proxy in step with network
 * changes, lifecycle events and session and config values. getOrCreateProxy builds and initializes
 * a proxy on first request. It then replays the current network events, lifecycle state, session
 * values and configured limits into that proxy before caching its handle. The registry and network
 * callbacks record state in fields and fan events out through pushEventToAll, so proxies created
 * later start from the latest recorded state. The public setters reach only proxies already
 * cached; proxies created afterwards read TPPlayerConfig instead.
 */
package com.tencent.thumbplayer.tcmedia.download;

import android.content.Context;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.api.TPPlayerMgr;
import com.tencent.thumbplayer.tcmedia.config.TPPlayerConfig;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.ITPDLProxyLogListener;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.ITPDownloadProxy;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDLProxyInitParam;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDownloadProxyFactory;
import com.tencent.thumbplayer.tcmedia.utils.NetworkMonitor;
import com.tencent.thumbplayer.tcmedia.utils.PlayerEventRegistry;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadProxyManager implements PlayerEventRegistry.Listener, NetworkMonitor.Listener {
    /**
     * Handles keyed by player type. Entries are added only in getOrCreateProxy and are never
     * removed here. The concurrent map lets the callbacks iterate while another thread inserts.
     */
    private ConcurrentHashMap<Integer, DownloadProxyHandle> proxies;
    /**
     * Last lifecycle event code: 0 until the registry reports one, then 13 or 14. It is replayed
     * into each newly created proxy.
     */
    private int lifecycleState;
    /**
     * Session values from event 100003, kept so that proxies created later receive the same
     * values.
     */
    private String sessionId;
    private int sessionSource;

    public static DownloadProxyManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The instance is built when this holder class is first initialized, so the first getInstance
     * call runs the constructor and its listener registration.
     */
    public static class SingletonHolder {
        private static DownloadProxyManager instance = new DownloadProxyManager();

        public static DownloadProxyManager getInstance() {
            return instance;
        }
    }

    private static TPDLProxyInitParam createInitParam(Context context) {
        return new TPDLProxyInitParam(
                TPPlayerConfig.getPlatform (),
                TPPlayerConfig.getAppVersionName(context),
                TPPlayerConfig.getGuid (),
                TPPlayerConfig.getProxyCacheDir(),
                TPPlayerConfig.getProxyDataDir(),
                TPPlayerConfig.getProxyConfigDir()
        );
    }

    /**
     * Because this is the only instance, the registry and network monitor subscriptions happen
     * once. The map is always null at this point, so the check always creates it.
     */
    private DownloadProxyManager() {
        lifecycleState = 0;
        sessionId = "";
        sessionSource = 0;
        if (proxies == null) {
            proxies = new ConcurrentHashMap<>();
        }
        PlayerEventRegistry.register(this);
        NetworkMonitor.getInstance().addListener(this);
    }

    /**
     * Returns null for a negative type, a null proxy from the factory, an init result below zero,
     * or any throwable during setup. Failures are not cached, so a later call for the same type
     * tries again.
     */
    public DownloadProxyHandle getOrCreateProxy(int playerType) {
        String key_user = StringTable._se_v1("").intern();
        String tag = StringTable._se_v1("").intern();
        if (playerType < 0) {
            return null;
        }

        if (proxies.containsKey(playerType)) {
            return proxies.get(playerType);
        }

        ITPDownloadProxy proxy = TPDownloadProxyFactory.getTPDownloadProxy(playerType);
        if (proxy != null) {
            try {
                // A negative init result counts as failure, and the proxy is dropped without being
                // stored.
                int ret = proxy.init(TPPlayerMgr.getAppContext(), createInitParam(TPPlayerMgr.getAppContext()));
                if (ret < 0) {
                    TPLogUtil.i(tag, StringTable._se_v1("").intern() + proxy);
                    return null;
                }

                // Forwards the proxy's own log calls to TPLogUtil at the matching level, joining
                // the source string, line and message. Each method returns 0.
                proxy.setLogListener(new ITPDLProxyLogListener() {
                    @Override
                    public int w(String str, int line, String tag, String msg) {
                        TPLogUtil.w(tag, StringTable._se_v1("").intern() + str + StringTable._se_v1("").intern() + line + StringTable._se_v1("").intern() + msg);
                        return 0;
                    }

                    @Override
                    public int e(String str, int line, String tag, String msg) {
                        TPLogUtil.e(tag, StringTable._se_v1("").intern() + str + StringTable._se_v1("").intern() + line + StringTable._se_v1("").intern() + msg);
                        return 0;
                    }

                    @Override
                    public int d(String str, int line, String tag, String msg) {
                        TPLogUtil.d(tag, StringTable._se_v1("").intern() + str + StringTable._se_v1("").intern() + line + StringTable._se_v1("").intern() + msg);
                        return 0;
                    }

                    @Override
                    public int i(String str, int line, String tag, String msg) {
                        TPLogUtil.i(tag, StringTable._se_v1("").intern() + str + StringTable._se_v1("").intern() + line + StringTable._se_v1("").intern() + msg);
                        return 0;
                    }
                });

                // each network type maps to a pair of proxy events
                int netType = NetworkMonitor.getNetworkType();
                // Uses the same table as onNetworkChanged. Type 1 pushes 1 then 10, type 2 pushes
                // 2 then 9, and type 3 pushes 2 then 10. Any other type pushes nothing.
                if (netType == 1) {
                    proxy.pushEvent(1);
                    proxy.pushEvent(10);
                } else if (netType == 2) {
                    proxy.pushEvent(2);
                    proxy.pushEvent(9);
                } else if (netType == 3) {
                    proxy.pushEvent(2);
                    proxy.pushEvent(10);
                }

                // Pushed even before any lifecycle event has arrived, in which case the value is
                // 0.
                proxy.pushEvent(lifecycleState);
                proxy.setUserData(StringTable._se_v1("").intern(), sessionId);
                proxy.setUserData(StringTable._se_v1("").intern(), sessionSource);
                // If building the JSON fails, the empty string from buildDataReportJson is still
                // passed to setUserData.
                proxy.setUserData(key_user, buildDataReportJson(TPPlayerConfig.isDataReportEnable()));

                // Limits are applied only when positive. The memory JSON is skipped if it comes
                // back null or empty.
                if (TPPlayerConfig.getProxyMaxUseMemoryMB() > 0) {
                    String memJson = buildMemoryJson(TPPlayerConfig.getProxyMaxUseMemoryMB());
                    if (memJson != null && memJson.length() > 0) {
                        proxy.setUserData(key_user, memJson);
                    }
                }
                if (TPPlayerConfig.getProxyMaxStorageSizeMB() > 0) {
                    proxy.setMaxStorageSizeMB(TPPlayerConfig.getProxyMaxStorageSizeMB());
                }

                // The handle is stored only after every setup step has succeeded, so a throw part
                // way through leaves nothing in the map.
                DownloadProxyHandle newHandle = new DownloadProxyHandleImpl(proxy);
                proxies.put(playerType, newHandle);
                TPLogUtil.i(tag, StringTable._se_v1("").intern() + playerType);
                return newHandle;
            } catch (Throwable t) {
                TPLogUtil.e(tag, StringTable._se_v1("").intern() + t);
                return null;
            }
        }
        return null;
    }

    @Override
    public void onNetworkChanged(int oldNetwork, int newNetwork, int newSubNetwork, int signal) {
        // Only newNetwork is read; the old network, subtype and signal are ignored. Unknown types
        // push nothing and change no field.
        if (newNetwork == 1) {
            pushEventToAll(1);
            pushEventToAll(10);
        } else if (newNetwork == 2) {
            pushEventToAll(2);
            pushEventToAll(9);
        } else if (newNetwork == 3) {
            pushEventToAll(2);
            pushEventToAll(10);
        }
    }

    @Override
    public void onEvent(int eventId, int arg1, int arg2, Object obj) {
        String msg = StringTable._se_v1("").intern() + eventId + StringTable._se_v1("").intern() + arg1 + StringTable._se_v1("").intern() + arg2 + StringTable._se_v1("").intern() + obj;
        TPLogUtil.i(StringTable._se_v1("").intern(), msg);
        // Events 100001 and 100002 are recorded before being pushed, so new proxies inherit them.
        // For 100003, obj is expected to be a String (the session id) and arg1 the source. Any
        // other id is only logged.
        switch (eventId) {
            case 100001:
                lifecycleState = 13;
                pushEventToAll(13);
                break;
            case 100002:
                lifecycleState = 14;
                pushEventToAll(14);
                break;
            case 100003:
                applySession((String)obj, arg1);
                break;
        }
    }

    /**
     * Fields are updated first so that proxies created afterwards get these values. Then every
     * cached proxy receives them under the same two keys used at creation.
     */
    private void applySession(String sessionId, int sessionSource) {
        this.sessionId = sessionId;
        this.sessionSource = sessionSource;
        for (DownloadProxyHandle handle : proxies.values()) {
            handle.getDownloadProxy().setUserData(StringTable._se_v1("").intern(), sessionId);
            handle.getDownloadProxy().setUserData(StringTable._se_v1("").intern(), sessionSource);
        }
    }

    public void setMaxStorageSize(long size) {
        for (DownloadProxyHandle handle : proxies.values()) {
            ITPDownloadProxy proxy = handle.getDownloadProxy();
            // Non-positive sizes are ignored, and so are handles whose proxy is null.
            if (proxy != null && size > 0) {
                proxy.setMaxStorageSizeMB(size);
            }
        }
    }

    public void setDataReportEnabled(boolean enabled) {
        for (DownloadProxyHandle handle : proxies.values()) {
            // Each proxy gets a freshly built JSON string under one key.
            handle.getDownloadProxy().setUserData(StringTable._se_v1("").intern(), buildDataReportJson(enabled));
        }
    }

    /**
     * Produces a one-key JSON object holding the flag, or the empty string if JSONException is
     * raised.
     */
    private String buildDataReportJson(boolean enabled) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringTable._se_v1("").intern(), enabled);
            return obj.toString();
        } catch (JSONException e) {
            TPLogUtil.e(StringTable._se_v1("").intern(), e);
            return "";
        }
    }

    public void setMemoryLimit(long memoryMB) {
        for (DownloadProxyHandle handle : proxies.values()) {
            handle.getDownloadProxy().setUserData(StringTable._se_v1("").intern(), buildMemoryJson(memoryMB));
        }
    }

    /**
     * Writes the same megabyte value under three keys. For example, 256 yields a three-field
     * object whose fields all hold 256. Returns the empty string on JSONException.
     */
    private String buildMemoryJson(long memoryMB) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringTable._se_v1("").intern(), memoryMB);
            obj.put(StringTable._se_v1("").intern(), memoryMB);
            obj.put(StringTable._se_v1("").intern(), memoryMB);
            return obj.toString();
        } catch (JSONException e) {
            TPLogUtil.e("", e);
            return "";
        }
    }

    /**
     * Sends the event through each handle's pushEvent rather than straight to its proxy.
     */
    private void pushEventToAll(int eventType) {
        for (DownloadProxyHandle handle : proxies.values()) {
            handle.pushEvent(eventType);
        }
    }
}
