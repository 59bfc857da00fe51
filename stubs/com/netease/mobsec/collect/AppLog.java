/*
 * Stand-in for the SDK's collector settings, written from HttpJsonClient's call: the net client an app may have
 * put in place of HttpNetClient; none here.
 */
package com.netease.mobsec.collect;

import com.netease.mobsec.AbstractNetClient;

public final class AppLog {
    private static AbstractNetClient netClient;

    public static AbstractNetClient getNetClient() {
        return netClient;
    }
}
