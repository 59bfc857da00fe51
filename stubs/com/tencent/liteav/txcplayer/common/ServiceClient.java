/*
 * Stand-in for the LiteAV SDK's service/licence status (not served): there is no service or licence server here,
 * so the status is never OK.
 */
package com.tencent.liteav.txcplayer.common;

import com.tencent.liteav.sdk.common.HouseBuilder;

public class ServiceClient {
    public static HouseBuilder.Status getStatus() {
        return HouseBuilder.Status.UNAVAILABLE;
    }
}
