/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.core.player;

/** What the core reports of a play: media, player config and the times of its start-up steps. */
public class TPGeneralPlayFlowParams {
    public final PlayerBaseMediaParams mPlayerBaseMediaParams = new PlayerBaseMediaParams();
    public final PlayerConfigParams mPlayerConfigParams = new PlayerConfigParams();
    public final PlayerGeneralTrackingParams mPlayerGeneralTrackingParams = new PlayerGeneralTrackingParams();

    public static class PlayerBaseMediaParams {
        public long mAudioDecoderType;
        public long mAudioEncodeFormat;
        public long mAudioRenderType;
        public long mDemuxerType;
        public long mDurationMs;
        public long mFormatContainer;
        public long mHlsSourceType;
        public long mSubtitleEncodeFormat;
        public long mVideoDecoderType;
        public long mVideoEncodeFormat;
        public long mVideoFrameRate;
        public long mVideoHeight;
        public long mVideoRenderType;
        public long mVideoStreamBitrateKbps;
        public long mVideoWidth;
    }

    public static class PlayerConfigParams {
        public long mBufferMaxTotalDurationMs;
        public long mBufferMinTotalDurationMs;
        public long mBufferType;
        public long mMaxBufferingTimeMs;
        public long mMinBufferingDurationMs;
        public long mMinBufferingTimeMs;
        public long mPreloadTotalDurationMs;
        public long mReduceLatencyAction;
        public float mReduceLatencyPlaySpeed;
    }

    public static class PlayerGeneralTrackingParams {
        public long mAudioDecoderOpenedTimeMs;
        public long mCoreApiPrepareTimeMs;
        public long mCoreSchedulingThreadOnPreparedTimeMs;
        public long mCoreSchedulingThreadPrepareTimeMs;
        public long mDemuxerOpenFileSTimeMs;
        public long mDemuxerThreadOnPreparedTimeMs;
        public long mDemuxerThreadPrepareTimeMs;
        public long mFirstAudioFrameRenderETimeMs;
        public long mFirstAudioPacketReadETimeMs;
        public long mFirstVideoFrameRenderETimeMs;
        public long mFirstVideoPacketReadETimeMs;
        public long mInitFirstClipPositionETimeMs;
        public long mVideoDecoderOpenedTimeMs;
    }
}
