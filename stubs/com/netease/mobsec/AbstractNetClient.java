/*
 * Stand-in for the SDK's pluggable HTTP client, written from HttpNetClient and HttpJsonClient: each call answers
 * (response code, body), or null on failure.
 */
package com.netease.mobsec;

import android.util.Pair;

public interface AbstractNetClient {
    Pair<Integer, String> sendGet(String url, int timeout);

    Pair<Integer, String> sendPost(String url, String params, int timeout);
}
