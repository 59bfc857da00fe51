/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.core.player;

public class TPDynamicStatisticParams {
    public long mAudioBufferedDurationMs;
    public long mAvgVideoDecodeCostTimeMs;
    public long mAvgVideoGopSize;
    public long mAvgVideoStreamBitrate;
    public long mMaxVideoDecodeCostTimeMs;
    public long mMaxVideoGopSize;
    public long mMaxVideoStreamBitrate;
    public long mMinVideoDecodeCostTimeMs;
    public long mMinVideoGopSize;
    public long mMinVideoStreamBitrate;
    public long mVideoBufferedDurationMs;
    public long mVideoDecodeFrameCount;
    public long mVideoRenderFrameCount;
}
