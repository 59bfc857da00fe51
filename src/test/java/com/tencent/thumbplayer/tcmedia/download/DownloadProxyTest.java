/*
 * Covers DownloadProxyManager and TPDownloadParamFactory. The manager is a single shared object
 * that creates one download proxy per player type and forwards app events, network changes and
 * storage limits to it. The factory builds a TPDownloadParam from a URL or from a
 * TPDownloadParamData. The first test reads the events each proxy records; the second checks the
 * URL list, the download type and the extra info.
 */
package com.tencent.thumbplayer.tcmedia.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.tencent.thumbplayer.tcmedia.api.TPPlayerMgr;
import com.tencent.thumbplayer.tcmedia.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDownloadParam;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDownloadProxyFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadProxyTest {

    @Test
    public void proxyPerPlayerTypeIsToldOfLifecycleNetworkAndSession() {
        // The application context is set before the manager is first obtained.
        TPPlayerMgr.setAppContext(RuntimeEnvironment.getApplication());
        DownloadProxyManager manager = DownloadProxyManager.getInstance();
        // This event is sent before the proxy for type 1 exists.
        manager.onEvent(100002, 0, 0, null);

        DownloadProxyHandle handle = manager.getOrCreateProxy(1);
        assertSame(handle, manager.getOrCreateProxy(1));
        // A negative player type yields no proxy at all, rather than a handle.
        assertNull(manager.getOrCreateProxy(-1));
        TPDownloadProxyFactory.StandInProxy proxy = (TPDownloadProxyFactory.StandInProxy) handle.getDownloadProxy();
        // Right after creation the proxy has recorded exactly one event, 14.
        assertEquals(Collections.singletonList(14), proxy.events);

        manager.onNetworkChanged(0, 2, 0, 0);
        manager.onEvent(100001, 0, 0, null);
        // The network change and the event append 2, 9 and 13 after the first 14, in that order.
        assertEquals(Arrays.asList(14, 2, 9, 13), proxy.events);
        manager.setMaxStorageSize(512);
        // The size passed to the manager reaches the proxy unchanged.
        assertEquals(512, proxy.maxStorageSizeMB);
    }

    @Test
    public void paramJoinsUrlsHeadersAndPcdnList() {
        TPDownloadParamData data = new TPDownloadParamData();
        data.url = "http://a/x.m3u8";
        data.bakUrl = new String[]{"http://b/x.m3u8", ""};
        data.dlType = 3;
        data.pcdnUrlList = new ArrayList<>(Arrays.asList("http://p/1.m3u8", "http://p/2.m3u8"));

        TPDownloadParam param = TPDownloadParamFactory.createDownloadParam(null, data, null, null);
        // The empty backup URL is dropped, so the list holds the main URL and then the one
        // non-empty backup.
        assertEquals(Arrays.asList("http://a/x.m3u8", "http://b/x.m3u8"), param.getUrlList());
        assertEquals(3, param.getDlType());
        // Every extra-info key is a hidden string, so the PCDN list, written last, is what the map holds.
        assertEquals("http://p/1.m3u8http://p/2.m3u8", param.getExtraInfo().get(""));

        TPDownloadParam plain = TPDownloadParamFactory.createDownloadParam("http://c/y.mp4", null, null, null);
        // With only a URL and no data, the list holds just that URL.
        assertEquals(Collections.singletonList("http://c/y.mp4"), plain.getUrlList());
    }
}
