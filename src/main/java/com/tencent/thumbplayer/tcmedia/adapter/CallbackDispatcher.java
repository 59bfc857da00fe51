/*
 * Routes each player callback to the listener registered for its kind, so the player can hold one
 * object that implements every listener interface and still reach separate listeners. Each
 * listener field starts out as one shared LoggingCallback. A setter given null puts that logger
 * back, and resetCallbacks restores it in every field, so dispatch never meets a null field. The
 * tag from setTag is shared with the logger, which writes it with each call it logs. Callbacks
 * that return a frame or SDP info get null back whenever the logger is the one answering.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPCommonEnum;
import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPlayerDetailInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPostProcessFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPRemoteSdpInfo;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleData;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

/**
 * Forwards player callbacks to the registered listeners; any listener that is
 * not set falls back to a default that only logs the call.
 */
public class CallbackDispatcher implements PlayerEvents.AudioFrameListener,
        PlayerEvents.PostProcessListener,
        PlayerEvents.StateListener,
        PlayerEvents.SdpListener,
        PlayerEvents.PlayerDetailListener,
        PlayerEvents.ErrorListener,
        PlayerEvents.DrmListener,
        PlayerEvents.EventListener,
        PlayerEvents.LifecycleListener,
        PlayerEvents.CompletionListener,
        PlayerEvents.ListenerMarker,
        PlayerEvents.SubtitleDataListener,
        PlayerEvents.SubtitleFrameListener,
        PlayerEvents.VideoFrameListener,
        PlayerEvents.PostProcessFrameListener,
        PlayerEvents.ProgressListener
{
    /**
     * Log tag. The constructor replaces it through setTag, which falls back to this same
     * StringTable string when given a null or empty tag.
     */
    private String          tag = StringTable._se_v1("").intern();
    /**
     * Shared fallback for every listener field. It is what each field holds at construction, what
     * a setter stores when passed null, and what resetCallbacks restores. One instance serves all
     * fields, so a tag change reaches every default at once.
     */
    private LoggingCallback defaultCallback;

    /**
     * Each field below has exactly one on-method that reads it, apart from sdpCallback, which
     * serves both onRemoteSdp and onSdpFinished.
     */
    private PlayerEvents.LifecycleListener      lifecycleCallback;
    private PlayerEvents.StateListener          stateCallback;
    private PlayerEvents.EventListener          eventCallback;
    private PlayerEvents.ErrorListener          errorCallback;
    private PlayerEvents.CompletionListener     completionCallback;
    private PlayerEvents.ProgressListener       progressCallback;
    private PlayerEvents.SubtitleDataListener   subtitleDataCallback;
    private PlayerEvents.VideoFrameListener     videoFrameCallback;
    private PlayerEvents.AudioFrameListener     audioFrameCallback;
    private PlayerEvents.SubtitleFrameListener  subtitleFrameCallback;
    private PlayerEvents.PostProcessFrameListener postProcessFrameCallback;
    private PlayerEvents.PostProcessListener    postProcessCallback;
    /**
     * Target of onSizeChanged. Its type is ListenerMarker, so setSizeCallback takes that interface
     * rather than a size-specific one.
     */
    private PlayerEvents.ListenerMarker         sizeCallback;
    private PlayerEvents.PlayerDetailListener   playerDetailCallback;
    private PlayerEvents.DrmListener            drmCallback;
    private PlayerEvents.SdpListener            sdpCallback;

    public CallbackDispatcher(String tag)
    {
        // setTag runs before defaultCallback is created, so its null check skips updating the
        // logger here. The logger receives the already resolved tag through its constructor on the
        // next line instead.
        setTag(tag);
        defaultCallback          = new LoggingCallback(this.tag);
        // Filling every field with the logger lets each on-method call its field directly, with no
        // null check.
        lifecycleCallback        = defaultCallback;
        stateCallback            = defaultCallback;
        eventCallback            = defaultCallback;
        errorCallback            = defaultCallback;
        completionCallback       = defaultCallback;
        progressCallback         = defaultCallback;
        subtitleDataCallback     = defaultCallback;
        videoFrameCallback       = defaultCallback;
        audioFrameCallback       = defaultCallback;
        subtitleFrameCallback    = defaultCallback;
        postProcessFrameCallback = defaultCallback;
        postProcessCallback      = defaultCallback;
        sizeCallback             = defaultCallback;
        playerDetailCallback     = defaultCallback;
        drmCallback              = defaultCallback;
        sdpCallback              = defaultCallback;
    }

    /**
     * Hands back whatever the listener returns. With only the logger in place, the result is null,
     * not the frame that was passed in.
     */
    @Override
    public TPPostProcessFrameBuffer onPostProcessFrame(TPPostProcessFrameBuffer videoFrameBuffer)
    {
        return postProcessFrameCallback.onPostProcessFrame(videoFrameBuffer);
    }

    /**
     * Shares sdpCallback with onSdpFinished, so a single SdpListener receives both SDP callbacks.
     */
    @Override
    public TPRemoteSdpInfo onRemoteSdp(String url, int code)
    {
        return sdpCallback.onRemoteSdp(url, code);
    }

    @Override
    public void onLifecycle()
    {
        lifecycleCallback.onLifecycle();
    }

    /**
     * The four arguments pass through unchanged; the dispatcher neither checks nor maps the error
     * type.
     */
    @Override
    public void onError(@TPCommonEnum.TPErrorType int what, int extra, long param1, long param2)
    {
        errorCallback.onError(what, extra, param1, param2);
    }

    @Override
    public void onEvent(int what, long arg1, long arg2, Object obj)
    {
        eventCallback.onEvent(what, arg1, arg2, obj);
    }

    /**
     * Forwards both values as given, with no check that progress lies within duration.
     */
    @Override
    public void onProgress(long progress, long duration)
    {
        progressCallback.onProgress(progress, duration);
    }

    /**
     * The parameter shadows the field, so only the this-qualified assignment writes the field; the
     * null check changes only the local copy.
     */
    public void setAudioFrameCallback(PlayerEvents.AudioFrameListener audioFrameCallback)
    {
        // Passing null detaches the current listener by restoring the logger, instead of leaving a
        // null field that the next onAudioFrame would dereference.
        if (audioFrameCallback == null) {
            audioFrameCallback = defaultCallback;
        }
        this.audioFrameCallback = audioFrameCallback;
    }

    public void setPostProcessCallback(PlayerEvents.PostProcessListener postProcessCallback)
    {
        if (postProcessCallback == null) {
            postProcessCallback = defaultCallback;
        }
        this.postProcessCallback = postProcessCallback;
    }

    /**
     * The setters from here on follow the same rule: null means fall back to the shared logger.
     * The new listener takes effect on the next dispatch.
     */
    public void setStateCallback(PlayerEvents.StateListener callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        stateCallback = callback;
    }

    public void setSdpCallback(PlayerEvents.SdpListener callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        sdpCallback = callback;
    }

    public void setPlayerDetailCallback(PlayerEvents.PlayerDetailListener callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        playerDetailCallback = callback;
    }

    public void setErrorCallback(PlayerEvents.ErrorListener callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        errorCallback = callback;
    }

    public void setDrmCallback(PlayerEvents.DrmListener callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        drmCallback = callback;
    }

    public void setEventCallback(PlayerEvents.EventListener callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        eventCallback = callback;
    }

    public void setLifecycleCallback(PlayerEvents.LifecycleListener callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        lifecycleCallback = callback;
    }

    public void setCompletionCallback(PlayerEvents.CompletionListener callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        completionCallback = callback;
    }

    /**
     * Accepts a ListenerMarker because sizeCallback is typed that way; onSizeChanged is then
     * invoked through that interface.
     */
    public void setSizeCallback(PlayerEvents.ListenerMarker callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        sizeCallback = callback;
    }

    public void setSubtitleDataCallback(PlayerEvents.SubtitleDataListener callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        subtitleDataCallback = callback;
    }

    public void setSubtitleFrameCallback(PlayerEvents.SubtitleFrameListener callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        subtitleFrameCallback = callback;
    }

    public void setVideoFrameCallback(PlayerEvents.VideoFrameListener callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        videoFrameCallback = callback;
    }

    public void setPostProcessFrameCallback(PlayerEvents.PostProcessFrameListener callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        postProcessFrameCallback = callback;
    }

    public void setProgressCallback(PlayerEvents.ProgressListener callback)
    {
        if (callback == null) {
            callback = defaultCallback;
        }
        progressCallback = callback;
    }

    /**
     * The remaining on-methods each forward the argument unchanged to their field and add nothing
     * of their own.
     */
    @Override
    public void onAudioFrame(TPAudioFrameBuffer audioFrameBuffer)
    {
        audioFrameCallback.onAudioFrame(audioFrameBuffer);
    }

    @Override
    public void onDrmInfo(TPDrmInfo drmInfo)
    {
        drmCallback.onDrmInfo(drmInfo);
    }

    @Override
    public void onPlayerDetail(TPPlayerDetailInfo playerDetailInfo)
    {
        playerDetailCallback.onPlayerDetail(playerDetailInfo);
    }

    @Override
    public void onSubtitleData(TPSubtitleData subtitleData)
    {
        subtitleDataCallback.onSubtitleData(subtitleData);
    }

    @Override
    public void onSubtitleFrame(TPSubtitleFrameBuffer frameBuffer)
    {
        subtitleFrameCallback.onSubtitleFrame(frameBuffer);
    }

    @Override
    public void onVideoFrame(TPVideoFrameBuffer videoFrameBuffer)
    {
        videoFrameCallback.onVideoFrame(videoFrameBuffer);
    }

    public void setTag(String tag)
    {
        // A null or empty tag is replaced by the StringTable string. Any other tag is kept exactly
        // as given.
        this.tag = TextUtils.isEmpty(tag) ? StringTable._se_v1("").intern() : tag;
        // Keeps the shared logger's tag in step with the dispatcher's. The check matters only
        // while the constructor runs, when defaultCallback is still null.
        if (defaultCallback != null) {
            defaultCallback.tag = this.tag;
        }
    }

    /**
     * Like onPostProcessFrame, this returns the listener's result, which is null when no listener
     * has been set.
     */
    @Override
    public TPPostProcessFrameBuffer onPostProcess(TPPostProcessFrameBuffer videoFrameBuffer)
    {
        return postProcessCallback.onPostProcess(videoFrameBuffer);
    }

    @Override
    public void onStateChanged()
    {
        stateCallback.onStateChanged();
    }

    @Override
    public void onSizeChanged(int width, int height)
    {
        sizeCallback.onSizeChanged(width, height);
    }

    @Override
    public void onCompletion()
    {
        completionCallback.onCompletion();
    }

    @Override
    public void onSdpFinished()
    {
        sdpCallback.onSdpFinished();
    }

    /**
     * Detaches every listener at once by pointing all sixteen fields back at the shared logger.
     * The tag stays as it is, and the same logger instance is reused rather than replaced.
     */
    public void resetCallbacks()
    {
        lifecycleCallback        = defaultCallback;
        stateCallback            = defaultCallback;
        eventCallback            = defaultCallback;
        errorCallback            = defaultCallback;
        completionCallback       = defaultCallback;
        progressCallback         = defaultCallback;
        subtitleDataCallback     = defaultCallback;
        videoFrameCallback       = defaultCallback;
        audioFrameCallback       = defaultCallback;
        subtitleFrameCallback    = defaultCallback;
        sizeCallback             = defaultCallback;
        postProcessFrameCallback = defaultCallback;
        postProcessCallback      = defaultCallback;
        playerDetailCallback     = defaultCallback;
        drmCallback              = defaultCallback;
        sdpCallback              = defaultCallback;
    }

    /** Fallback listener that only logs each callback under the dispatcher's tag. */
    public static class LoggingCallback implements PlayerEvents.ListenerMarker,
            PlayerEvents.StateListener, PlayerEvents.LifecycleListener, PlayerEvents.CompletionListener,
            PlayerEvents.EventListener, PlayerEvents.ErrorListener,
            PlayerEvents.ProgressListener, PlayerEvents.SubtitleDataListener,
            PlayerEvents.SubtitleFrameListener, PlayerEvents.VideoFrameListener,
            PlayerEvents.PostProcessFrameListener, PlayerEvents.AudioFrameListener,
            PlayerEvents.DrmListener,PlayerEvents.PlayerDetailListener,
            PlayerEvents.PostProcessListener,PlayerEvents.SdpListener {
        /**
         * Written directly by the enclosing class's setTag, which can reach this private field
         * because the class is nested. This is how one tag change reaches every field that still
         * holds the default.
         */
        private String tag;

        public LoggingCallback(String tag)
        {
            // Stores the tag as given; the dispatcher has already swapped a null or empty tag for
            // the StringTable string before passing it in.
            this.tag = tag;
        }

        @Override
        public TPPostProcessFrameBuffer onPostProcessFrame(TPPostProcessFrameBuffer objects)
        {
            // Every method of this class logs a fixed StringTable string under the tag and ignores
            // its arguments.
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
            // The null return reaches the caller of the dispatcher's onPostProcessFrame unchanged,
            // so that caller has to handle a missing frame.
            return null;
        }

        @Override
        public TPRemoteSdpInfo onRemoteSdp(String url, int code)
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
            // With no SDP listener set, onRemoteSdp yields null remote SDP info.
            return null;
        }

        @Override
        public void onLifecycle()
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }

        @Override
        public void onError(int what, int extra, long param1, long param2)
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }

        @Override
        public void onEvent(int what, long arg1, long arg2, Object obj)
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }

        @Override
        public void onProgress(long progress, long duration)
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }

        @Override
        public void onAudioFrame(TPAudioFrameBuffer audioFrameBuffer)
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }

        @Override
        public void onDrmInfo(TPDrmInfo drmInfo)
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }

        @Override
        public void onPlayerDetail(TPPlayerDetailInfo playerDetailInfo)
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }

        @Override
        public void onSubtitleData(TPSubtitleData subtitleData)
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }

        @Override
        public void onSubtitleFrame(TPSubtitleFrameBuffer frameBuffer)
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }

        @Override
        public void onVideoFrame(TPVideoFrameBuffer videoFrameBuffer)
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }

        @Override
        public TPPostProcessFrameBuffer onPostProcess(TPPostProcessFrameBuffer videoFrameBuffer)
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
            // Returns null, as onPostProcessFrame does, rather than the input buffer.
            return null;
        }

        @Override
        public void onStateChanged()
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }

        @Override
        public void onSizeChanged(int width, int height)
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }

        @Override
        public void onCompletion()
        {
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }

        @Override
        public void onSdpFinished() {
            // Logged the same way as onRemoteSdp, since both arrive through the same sdpCallback
            // field in the dispatcher.
            TPLogUtil.i(tag, StringTable._se_v1("").intern());
        }
    }
}
