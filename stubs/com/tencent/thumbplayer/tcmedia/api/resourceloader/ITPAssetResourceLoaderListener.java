/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api.resourceloader;

public interface ITPAssetResourceLoaderListener {
    void fillInContentInformation(TPAssetResourceLoadingContentInformationRequest request);

    boolean shouldWaitForLoadingOfRequestedResource(ITPAssetResourceLoadingRequest request);

    void didCancelLoadingRequest(ITPAssetResourceLoadingRequest request);
}
