/* Stand-in for the ThumbPlayer SDK's player callback interfaces (not served): one set, under the two names the tree uses. */
package com.tencent.thumbplayer.tcmedia.adapter.core;

import com.tencent.thumbplayer.tcmedia.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPlayerDetailInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPostProcessFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPRemoteSdpInfo;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleData;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPVideoFrameBuffer;

public interface PlayerEvents {
    /** Told of a play state change as (previous, current). */
    interface ListenerMarker {
        void onSizeChanged(int previous, int current);
    }

    interface AudioFrameListener {
        void onAudioFrame(TPAudioFrameBuffer audioFrameBuffer);
    }

    interface AudioFrameCallback extends AudioFrameListener {
    }

    interface PostProcessListener {
        TPPostProcessFrameBuffer onPostProcess(TPPostProcessFrameBuffer frameBuffer);
    }

    interface PostProcessCallback extends PostProcessListener {
    }

    interface StateListener {
        void onStateChanged();
    }

    interface StateCallback extends StateListener {
    }

    interface SdpListener {
        TPRemoteSdpInfo onRemoteSdp(String url, int code);
        void onSdpFinished();
    }

    interface SdpCallback extends SdpListener {
    }

    interface PlayerDetailListener {
        void onPlayerDetail(TPPlayerDetailInfo playerDetailInfo);
    }

    interface PlayerDetailCallback extends PlayerDetailListener {
    }

    interface ErrorListener {
        void onError(int what, int extra, long param1, long param2);
    }

    interface ErrorCallback extends ErrorListener {
    }

    interface DrmListener {
        void onDrmInfo(TPDrmInfo drmInfo);
    }

    interface DrmCallback extends DrmListener {
    }

    interface EventListener {
        void onEvent(int what, long arg1, long arg2, Object obj);
    }

    interface EventCallback extends EventListener {
    }

    interface LifecycleListener {
        void onLifecycle();
    }

    interface LifecycleCallback extends LifecycleListener {
    }

    interface CompletionListener {
        void onCompletion();
    }

    interface CompletionCallback extends CompletionListener {
    }

    interface SubtitleDataListener {
        void onSubtitleData(TPSubtitleData subtitleData);
    }

    interface SubtitleDataCallback extends SubtitleDataListener {
    }

    interface SubtitleFrameListener {
        void onSubtitleFrame(TPSubtitleFrameBuffer frameBuffer);
    }

    interface SubtitleFrameCallback extends SubtitleFrameListener {
    }

    interface VideoFrameListener {
        void onVideoFrame(TPVideoFrameBuffer videoFrameBuffer);
    }

    interface VideoFrameCallback extends VideoFrameListener {
    }

    interface PostProcessFrameListener {
        TPPostProcessFrameBuffer onPostProcessFrame(TPPostProcessFrameBuffer frameBuffer);
    }

    interface PostProcessFrameCallback extends PostProcessFrameListener {
    }

    interface ProgressListener {
        void onProgress(long progress, long duration);
    }

    interface ProgressCallback extends ProgressListener {
    }
}
