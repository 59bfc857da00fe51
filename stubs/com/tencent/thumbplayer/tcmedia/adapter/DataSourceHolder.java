/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.adapter;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import com.tencent.thumbplayer.tcmedia.adapter.core.NetworkDataSource;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;

import java.util.Map;

/**
 * The one data source a session holds. Its kind is told under two numberings, one per caller:
 * getType() as PlaylistPlayer reads it (0 url, 1 asset file, 2 network, 3 media asset, 4 parcel file, -1 none) and
 * getSourceType() as AlphaPlayer reads it (1 url, 2 parcel file, 3 network, 4 asset file, 5 media asset, 0 none).
 */
public class DataSourceHolder {
    private String url;
    private AssetFileDescriptor assetFileDescriptor;
    private ParcelFileDescriptor parcelFileDescriptor;
    private NetworkDataSource networkDataSource;
    private ITPMediaAsset mediaAsset;
    private Map<String, String> httpHeaders;

    private void clear() {
        url = null;
        assetFileDescriptor = null;
        parcelFileDescriptor = null;
        networkDataSource = null;
        mediaAsset = null;
    }

    public void setUrl(String url) {
        clear();
        this.url = url;
    }

    public void setAssetFileDescriptor(AssetFileDescriptor afd) {
        clear();
        this.assetFileDescriptor = afd;
    }

    public void setParcelFileDescriptor(ParcelFileDescriptor pfd) {
        clear();
        this.parcelFileDescriptor = pfd;
    }

    public void setNetworkDataSource(NetworkDataSource source) {
        clear();
        this.networkDataSource = source;
    }

    public void setMediaAsset(ITPMediaAsset asset) {
        clear();
        this.mediaAsset = asset;
    }

    public void setHttpHeaders(Map<String, String> headers) {
        this.httpHeaders = headers;
    }

    public boolean isValid() {
        return url != null || assetFileDescriptor != null || parcelFileDescriptor != null
                || networkDataSource != null || mediaAsset != null;
    }

    public int getType() {
        if (url != null) return 0;
        if (assetFileDescriptor != null) return 1;
        if (networkDataSource != null) return 2;
        if (mediaAsset != null) return 3;
        if (parcelFileDescriptor != null) return 4;
        return -1;
    }

    public int getSourceType() {
        if (url != null) return 1;
        if (parcelFileDescriptor != null) return 2;
        if (networkDataSource != null) return 3;
        if (assetFileDescriptor != null) return 4;
        if (mediaAsset != null) return 5;
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public AssetFileDescriptor getAssetFileDescriptor() {
        return assetFileDescriptor;
    }

    public ParcelFileDescriptor getParcelFileDescriptor() {
        return parcelFileDescriptor;
    }

    public NetworkDataSource getMediaInfo() {
        return networkDataSource;
    }

    public Map<String, String> getHeaders() {
        return httpHeaders;
    }
}
