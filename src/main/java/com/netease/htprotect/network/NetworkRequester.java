/*
 * Asks the connectivity service for a cellular network with internet capability. It then blocks
 * the caller for up to 30 seconds while a RequestCallback, given the request details, a shared
 * one-slot result array and a latch, is expected to fill the result and count down.
 */
package com.netease.htprotect.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import apkmanager.stringen.v1.H6997a9be;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class NetworkRequester {
    public static byte[] requestViaNetwork(Context context, int requestType, byte[] body, String url, HashMap headers, int mode) {
        if (context == null) {
            return null;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(H6997a9be._se_v1("").intern());
        NetworkRequest request = (new NetworkRequest.Builder()).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        CountDownLatch latch = new CountDownLatch(1);
        // The result starts as a one-byte array, so a timeout or interruption returns that
        // placeholder rather than null.
        byte[][] result = new byte[][]{new byte[1]};
        connectivityManager.requestNetwork(request, new RequestCallback(requestType, body, url, headers, mode, result, latch));

        try {
            latch.await(30L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result[0];
    }
}
