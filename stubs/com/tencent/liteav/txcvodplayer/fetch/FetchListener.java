/*
 * Stand-in for the LiteAV SDK's V2 play-info fetch callback (not served): the two calls UrlFetcher makes.
 */
package com.tencent.liteav.txcvodplayer.fetch;

public interface FetchListener {
    void onFetchSuccess(UrlFetcher fetcher);

    void onFetchError(UrlFetcher fetcher, String message, int code);
}
