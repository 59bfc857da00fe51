/*
 * Drives an Agora RtcEngine held by an AgoraEngineHolder on behalf of Flutter method calls. It
 * covers local preview and encoder settings, joining a live-broadcast channel or pushing straight
 * to a CDN address, and relaying media from a source channel to a destination channel. All state
 * lives in the shared holder, which setManager must supply before any other method runs.
 * updateConfig and scheduleRelay start the relay, stopRelay undoes it and restores the preview,
 * and leaveAndStop tears everything down, calling stopRelay first.
 */
package app.media;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import com.example.flutter_plugin_player.Utils;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.DirectCdnStreamingError;
import io.agora.rtc2.DirectCdnStreamingMediaOptions;
import io.agora.rtc2.DirectCdnStreamingState;
import io.agora.rtc2.DirectCdnStreamingStats;
import io.agora.rtc2.IDirectCdnStreamingEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.ChannelMediaInfo;
import io.agora.rtc2.video.ChannelMediaRelayConfiguration;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class AgoraRtcController implements SensorEventListener {
    /**
     * The tag is taken from PlayerPlatformView, so this class logs under that class's name.
     */
    public static final String TAG = PlayerPlatformView.class.getName();
    public AgoraEngineHolder manager;
    /**
     * scheduleRelay replaces this on every call, and stopRelay removes only the task it currently
     * holds.
     */
    public Runnable relayTask;

    /**
     * Passed to startDirectCdnStreaming. Both callbacks ignore their events, so CDN state changes
     * and stats are not acted on.
     */
    public final IDirectCdnStreamingEventHandler cdnStreamingHandler = new IDirectCdnStreamingEventHandler() {
        @Override
        public void onDirectCdnStreamingStateChanged(DirectCdnStreamingState directCdnStreamingState, DirectCdnStreamingError directCdnStreamingError, String s) {
        }

        @Override
        public void onDirectCdnStreamingStats(DirectCdnStreamingStats directCdnStreamingStats) {
        }
    };

    public void clearVideoObserver() {
        // A role above 0 is the broadcaster case, matching the role that joinOrStartCdn picks.
        if (manager.getRole() > 0) {
            manager.getEngine().registerVideoFrameObserver(null);
        }
    }

    public void setInEarMonitoring(MethodCall methodCall){
        Log.i(TAG, StringTable._se_v1("").intern());
        Map args = (Map) methodCall.arguments;
        // Both values are unboxed directly, so a missing key throws NullPointerException and a
        // value of another type throws ClassCastException.
        boolean HasEarMonitoring = (boolean) args.get(StringTable._se_v1("").intern());
        int Volume = (int) args.get(StringTable._se_v1("").intern());
        manager.getEngine().enableInEarMonitoring(HasEarMonitoring);
        // The volume is read even when monitoring is being turned off, but it is applied only when
        // monitoring is on.
        if(HasEarMonitoring){
            manager.getEngine().setInEarMonitoringVolume(Volume);
        }
    }

    public void onPrepare() {
    }

    public AgoraEngineHolder getManager() {
        return manager;
    }

    public void startLocalPreview() {
        // Broadcasters (role above 0) get the encoder configured from the holder's size, frame
        // rate and mirror flag before the preview starts.
        if (manager.getRole() > 0) {
            onPrepare();
            String s = RtcEngine.getSdkVersion();
            Log.i(TAG, StringTable._se_v1("").intern() + s);

            manager.getEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    new VideoEncoderConfiguration.VideoDimensions(manager.getVideoWidth(), manager.getVideoHeight()),
                    manager.getUtils().toFrameRate(manager.getFrameRate()), 0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT,
                    manager.isMirrored() ? VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_ENABLED
                            : VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED));
            manager.getEngine().startPreview();
        }
        // Only role 2 goes on to bind the local view. Role 1 previews without a canvas here, and
        // audience roles do neither.
        if (manager.getRole() != 2) {
            return;
        }

        manager.getUtils().layoutForMode(1);

        VideoCanvas videoCanvas = new VideoCanvas(manager.getLocalView(), manager.getUtils().getRenderMode(),
                0);
        // The local canvas is never mirrored, whatever the holder's mirror flag says; that flag
        // affects only the encoder configuration.
        videoCanvas.mirrorMode = 0;
        manager.getEngine().setupLocalVideo(videoCanvas);
    }

    public void updateConfig(MethodCall methodCall, MethodChannel.Result result) {
        Log.i(TAG, StringTable._se_v1("").intern());
        // The relay tracker is reset before any argument is read.
        manager.getRelayTracker().reset();

        // The arguments must arrive as a HashMap. The uids are cast to Integer, so a missing uid
        // is stored as null.
        HashMap args = (HashMap) methodCall.arguments;
        manager.setSourceToken((String) args.get(StringTable._se_v1("").intern()));
        manager.setSourceChannel((String) args.get(StringTable._se_v1("").intern()));
        manager.setSourceUid((Integer) args.get(StringTable._se_v1("").intern()));
        manager.setDestToken((String) args.get(StringTable._se_v1("").intern()));
        manager.setDestChannel((String) args.get(StringTable._se_v1("").intern()));
        manager.setDestUid((Integer) args.get(StringTable._se_v1("").intern()));

        String keyW = StringTable._se_v1("").intern();
        // The height is read only when a width is present, and then it is required: a missing
        // height makes the Double unboxing throw. Values are truncated before conversion, so 120.9
        // dp becomes 120 dp.
        if (args.get(keyW) != null) {
            manager.getUtils();
            int pixWidth = Utils.dpToPx(((Double) args.get(keyW)).intValue());
            manager.setViewWidth(pixWidth);

            String keyH = StringTable._se_v1("").intern();
            manager.getUtils();
            int pixHeight = Utils.dpToPx(((Double) args.get(keyH)).intValue());
            manager.setViewHeight(pixHeight);
        }

        // The Flutter caller receives the engine's return code from startMediaRelay.
        result.success(startMediaRelay());
    }

    public void scheduleRelay() {
        relayTask = new Runnable() {
            @Override
            public void run() {
                startMediaRelay();
            }
        };
        // A 1 ms delay means the relay starts from the holder's handler rather than inside this
        // call.
        long timeout = 1;
        manager.getHandler().postDelayed(relayTask, timeout);
    }

    public void onSetupStub(MethodCall methodCall) {
        Log.i(TAG, StringTable._se_v1("").intern());
    }

    public void onTeardownStub(MethodCall methodCall) {
        Log.i(TAG, StringTable._se_v1("").intern());
    }

    public void setMirrorEnabled(MethodCall methodCall){
        manager.setMirror((Boolean) methodCall.arguments);
        // The frame rate is fixed at 15 here, while startLocalPreview uses the holder's frame
        // rate, so toggling mirroring also resets the rate to 15.
        manager.getEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                new VideoEncoderConfiguration.VideoDimensions(manager.getVideoWidth(), manager.getVideoHeight()),
                manager.getUtils().toFrameRate(15), 0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT,
                manager.isMirrored() ? VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_ENABLED
                        : VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED));
    }

    public void setManager(AgoraEngineHolder agoraEngineHolder) {
        manager = agoraEngineHolder;
    }

    public void setVideoResolution(int resolution) {
        int width = 0;
        int height = 0;

        // Resolutions 0 and 1 both give 640x360, 2 gives 1280x720 and 3 gives 1920x1080. Any other
        // value leaves width and height at 0.
        if(resolution == 0 || resolution == 1){
            width = 640;
            height = 360;
        } else if(resolution == 2){
            width = 1280;
            height = 720;
        } else if(resolution == 3){
            width = 1920;
            height = 1080;
        }

        // An empty token means the stream goes straight to a CDN, so the direct-CDN encoder is
        // configured instead of the channel encoder. The token must not be null.
        if(manager.getToken().isEmpty()) {
            manager.getEngine().setDirectCdnStreamingVideoConfiguration(new VideoEncoderConfiguration(
                    new VideoEncoderConfiguration.VideoDimensions(width, height),
                    manager.getUtils().toFrameRate(15), 0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT,
                    manager.isMirrored() ? VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_ENABLED
                            : VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED));
            return;
        }
        manager.getEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                new VideoEncoderConfiguration.VideoDimensions(width, height),
                manager.getUtils().toFrameRate(15), 0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT,
                manager.isMirrored() ? VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_ENABLED
                : VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED));
    }

    public int startMediaRelay() {
        ChannelMediaRelayConfiguration channelInfo = new ChannelMediaRelayConfiguration();
        channelInfo.setSrcChannelInfo(new ChannelMediaInfo(manager.getSourceChannel(), manager.getSourceToken(), manager.getSourceUid()));
        ChannelMediaInfo otherChannel1 = new ChannelMediaInfo(manager.getDestChannel(), manager.getDestToken(), manager.getDestUid());
        // The destination is keyed by its channel name, and this fresh configuration holds exactly
        // one destination.
        channelInfo.setDestChannelInfo(manager.getDestChannel(), otherChannel1);
        // The engine's code is returned unchanged; updateConfig sends it to Flutter, and the
        // scheduled task discards it.
        return manager.getEngine().startChannelMediaRelay(channelInfo);
    }

    public void setDimensionsFromCall(MethodCall methodCall) {
        Log.i(TAG, StringTable._se_v1("").intern());

        HashMap args = (HashMap) methodCall.arguments;
        manager.getUtils();
        // Both keys are required: a missing value makes the Double unboxing throw before any
        // holder state changes.
        int pixWidth = Utils.dpToPx(((Double) args.get(StringTable._se_v1("").intern())).intValue());

        manager.getUtils();
        int pixHeight = Utils.dpToPx(((Double) args.get(StringTable._se_v1("").intern())).intValue());

        // The relay state is set to 1 and the view size stored before both layout calls run with
        // mode 2.
        manager.setRelayState(1);
        manager.setViewWidth(pixWidth);
        manager.setViewHeight(pixHeight);

        manager.getUtils().layoutForMode(2);
        manager.getUtils().layoutRemote(2);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    public boolean joinOrStartCdn(String token, String channel, int uid, String path) {
        // A player in state 0 is stopped before joining. Any other state, or no player at all, is
        // left alone.
        if (manager.getPlayer() != null && manager.getPlayerState() == 0) {
            manager.getPlayer().stop();
        }

        ChannelMediaOptions option = new ChannelMediaOptions();
        option.channelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
        // Any positive role joins as broadcaster; 0 or below joins as audience.
        option.clientRoleType = manager.getRole() > 0 ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE;
        int joinRes;
        // Without a token, push straight to the CDN address instead of joining a channel
        if (token.isEmpty() && path != null && !path.isEmpty()) {
            DirectCdnStreamingMediaOptions directOptions = new DirectCdnStreamingMediaOptions();
            directOptions.publishMicrophoneTrack = true;
            directOptions.publishCameraTrack = true;

            manager.getEngine().setDirectCdnStreamingVideoConfiguration(new VideoEncoderConfiguration(
                    new VideoEncoderConfiguration.VideoDimensions(manager.getVideoWidth(), manager.getVideoHeight()),
                    manager.getUtils().toFrameRate(15), 0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT,
                    manager.isMirrored() ? VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_ENABLED
                            : VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED));

            joinRes = manager.getEngine().startDirectCdnStreaming(cdnStreamingHandler, path, directOptions);
        } else {
            // A missing engine is reported as -1, which takes the generic failure branch below.
            joinRes = manager.getEngine() != null ? manager.getEngine().joinChannel(token, channel, uid, option) : -1;
        }

        Log.i(TAG, StringTable._se_v1("").intern() + joinRes + StringTable._se_v1("").intern() + channel + StringTable._se_v1("").intern() + uid);
        // Only 0 counts as success and returns true. -5 gets its own log line, and every other
        // code is logged with its value; both return false.
        if (joinRes == -5) {
            Log.i(TAG, StringTable._se_v1("").intern());
            return false;
        } else if (joinRes == 0) {
            return true;
        } else {
            Log.i(TAG, StringTable._se_v1("").intern() + joinRes);
            return false;
        }
    }

    public final int stopRelay(){
        // The engine's stop code is returned as is, after the pending relay task is cancelled and
        // the preview is restored.
        int rc = manager.getEngine().stopChannelMediaRelay();
        if (relayTask != null) {
            manager.getHandler().removeCallbacks(relayTask);
        }

        // Unlike the other configurations in this class, this one omits the mirror mode, so the
        // encoder takes the constructor's default mirroring.
        VideoEncoderConfiguration config = new VideoEncoderConfiguration(
                new VideoEncoderConfiguration.VideoDimensions(manager.getVideoWidth(), manager.getVideoHeight()),
                manager.getUtils().toFrameRate(15), 0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
        manager.getEngine().setVideoEncoderConfiguration(config);
        manager.getEngine().startPreview();
        // The layout is reset and the relay state returned to 0, undoing what
        // setDimensionsFromCall set.
        manager.getUtils().applyLayoutMode(false, 0);

        manager.setRelayState(0);
        return rc;
    }

    public void stopRelayWithResult(MethodChannel.Result result) {
        // Resets the relay tracker as updateConfig does, then reports stopRelay's code to Flutter.
        manager.getRelayTracker().reset();
        result.success(stopRelay());
    }

    public void leaveAndStop() {
        Log.i(TAG, StringTable._se_v1("").intern());

        // stopRelay runs first because it needs the engine and restarts the preview, which
        // stopPreview then ends. After that the channel is left and any direct CDN push is
        // stopped.
        if (manager.getEngine() != null) {
            stopRelay();
            manager.getEngine().leaveChannel();
            manager.getEngine().stopPreview();
            manager.getEngine().stopDirectCdnStreaming();
        } else {
            Log.w(TAG, StringTable._se_v1("").intern());
        }
        Log.i(TAG, StringTable._se_v1("").intern());
    }
}
