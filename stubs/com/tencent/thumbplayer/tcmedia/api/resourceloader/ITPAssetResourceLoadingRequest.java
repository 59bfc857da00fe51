/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api.resourceloader;

/** A range the player needs: the app loads it and hands the bytes back, in order, from the start of the range. */
public interface ITPAssetResourceLoadingRequest {
    long getRequestedOffset();

    long getRequestedLength();

    void respondWithData(byte[] data);
}
