/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.loader;

import com.tencent.thumbplayer.tcmedia.api.resourceloader.ITPAssetResourceLoaderListener;

/** What the native player asks of an app-fed source: ranges to load, their state and the file they land in. */
public interface ResourceLoaderSource {
    int requestLoading(int acToken, String url, long offset, long length);

    int cancelLoading(int acToken, String url, int id);

    int getAvailableLength(int acToken, String url, long offset, long length);

    long getTotalLength(int acToken, String filename);

    String getCachePath(int acToken, String filename);

    String getContentType(int acToken, String filename);

    void fillContentInfo();

    void setLoaderListener(ITPAssetResourceLoaderListener listener);

    void reset();

    void release();
}
