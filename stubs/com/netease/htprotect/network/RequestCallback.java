/*
 * Stand-in for the SDK's network callback, written from NetworkRequester's call: once the requested network is
 * available it runs the GET (request type 0) or POST over it through HttpClient, keeps the answer in result[0] and
 * releases the waiting caller.
 */
package com.netease.htprotect.network;

import android.net.ConnectivityManager;
import android.net.Network;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

final class RequestCallback extends ConnectivityManager.NetworkCallback {
    private final int requestType;
    private final byte[] body;
    private final String url;
    private final HashMap headers;
    private final int mode;
    private final byte[][] result;
    private final CountDownLatch latch;

    RequestCallback(int requestType, byte[] body, String url, HashMap headers, int mode, byte[][] result, CountDownLatch latch) {
        this.requestType = requestType;
        this.body = body;
        this.url = url;
        this.headers = headers;
        this.mode = mode;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onAvailable(Network network) {
        if (requestType == 0) {
            result[0] = HttpClient.httpGet(network, url, headers, mode);
        } else {
            result[0] = HttpClient.httpPost(network, body, url, headers, mode);
        }
        latch.countDown();
    }
}
