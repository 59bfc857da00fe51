/*
 * Stand-in for Agora RTC's engine (not served). No media runs: it keeps what it is told (canvases, encoder
 * settings, mute, speaker, role, camera, relay, CDN push) and answers join and leave through the handler it was
 * created with, on the main thread.
 */
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc2.video.ChannelMediaRelayConfiguration;
import io.agora.rtc2.video.IVideoFrameObserver;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.Map;

public class RtcEngine {
    private static RtcEngine instance;

    public final Context context;
    public final String appId;
    public final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public String parameters;
    public boolean videoEnabled;
    public boolean previewing;
    public VideoCanvas localCanvas;
    public final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    public VideoEncoderConfiguration encoderConfiguration;
    public VideoEncoderConfiguration cdnEncoderConfiguration;
    public IVideoFrameObserver videoFrameObserver;
    public boolean inEarMonitoring;
    public int inEarMonitoringVolume;
    public boolean defaultSpeakerphone;
    public boolean speakerphone;
    public boolean localAudioEnabled = true;
    public boolean localVideoEnabled = true;
    public boolean localAudioMuted;
    public boolean localVideoMuted;
    public int recordingSignalVolume = 100;
    public final Map<Integer, Boolean> remoteAudioMuted = new HashMap<>();
    public boolean allRemoteAudioMuted;
    public boolean allRemoteVideoMuted;
    public int clientRole;
    public ClientRoleOptions clientRoleOptions;
    public int cameraSwitches;
    public String channel;
    public ChannelMediaRelayConfiguration relayConfiguration;
    public String cdnUrl;

    protected RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        instance = new RtcEngine(context, appId, handler);
        return instance;
    }

    /**
     * Only clears the static reference; no handler is called and nothing is released, whereas
     * Agora's destroy frees the engine's resources.
     */
    public static synchronized void destroy() {
        instance = null;
    }

    /**
     * Returns a fixed string in this stub, where Agora's returns the SDK's version.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    public int setParameters(String parameters) {
        this.parameters = parameters;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas != null) {
            remoteCanvases.put(canvas.uid, canvas);
        } else {
            remoteCanvases.clear();
        }
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    public int setDirectCdnStreamingVideoConfiguration(VideoEncoderConfiguration config) {
        cdnEncoderConfiguration = config;
        return 0;
    }

    public boolean registerVideoFrameObserver(IVideoFrameObserver observer) {
        videoFrameObserver = observer;
        return true;
    }

    public int enableInEarMonitoring(boolean enabled) {
        inEarMonitoring = enabled;
        return 0;
    }

    public int setInEarMonitoringVolume(int volume) {
        inEarMonitoringVolume = volume;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean speakerphone) {
        defaultSpeakerphone = speakerphone;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        recordingSignalVolume = volume;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        remoteAudioMuted.put(uid, muted);
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        allRemoteVideoMuted = muted;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        clientRoleOptions = null;
        return 0;
    }

    public int setClientRole(int role, ClientRoleOptions options) {
        clientRole = role;
        clientRoleOptions = options;
        return 0;
    }

    public int switchCamera() {
        cameraSwitches++;
        return 0;
    }

    /**
     * Reports success on the main thread with elapsed 0 and the uid passed in, even 0; Agora's
     * joins for real, picks a uid when given 0 and calls back on its own thread.
     */
    public int joinChannel(String token, String channelName, int uid, ChannelMediaOptions options) {
        channel = channelName;
        if (options.clientRoleType != null) {
            clientRole = options.clientRoleType;
        }
        mainHandler.post(() -> handler.onJoinChannelSuccess(channelName, uid, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        mainHandler.post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        relayConfiguration = config;
        return 0;
    }

    public int stopChannelMediaRelay() {
        relayConfiguration = null;
        return 0;
    }

    /**
     * The handler and options are ignored, so no push state or stats are ever reported, unlike
     * Agora, which calls the handler as the push runs.
     */
    public int startDirectCdnStreaming(IDirectCdnStreamingEventHandler eventHandler, String publishUrl, DirectCdnStreamingMediaOptions options) {
        cdnUrl = publishUrl;
        return 0;
    }

    public int stopDirectCdnStreaming() {
        cdnUrl = null;
        return 0;
    }
}
