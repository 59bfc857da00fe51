/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api.resourceloader;

public class TPAssetResourceLoadingContentInformationRequest {
    public String contentType = "";
    public long dataTotalSize;
    public String dataFilePath = "";
}
