/*
 * Hosts one live-room native view for Flutter and acts as the hub between a per-view method
 * channel and the room's collaborators. The constructor builds a shared AgoraEngineHolder and
 * seeds it with the screen size, root layout, handler and channel. It then links the Utils room
 * controller, the VideoLayoutController, the LivePlayerListener and the AnimPlayerManager to that
 * holder, so they reach each other through it. Incoming channel calls are routed by name to one of
 * these objects, and RTC event callbacks are passed unchanged to Utils. dispose detaches the
 * session and stops playback when Flutter removes the view.
 */
package app.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringTable;

import com.example.flutter_plugin_player.AnimPlayerManager;
import com.example.flutter_plugin_player.Utils;

import events.EventListener;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;

/**
 * The live-room view: builds the shared holder, the room controller (Utils), the RTC and layout controller, the CDN
 * player and the animation players, wires them together, hands each method call of its channel on to them and
 * passes the RTC events on to the room controller.
 */
public class PlayerPlatformView implements PlatformView, MethodChannel.MethodCallHandler, EventListener,
        AgoraEngineHolder.LayoutCallback, AgoraEngineHolder.ViewController {
    public final FrameLayout rootLayout;
    public final MethodChannel channel;
    /**
     * Field initializers run before the constructor body, so the holder, layout controller, live
     * player and animation manager already exist when the constructor wires them together; only
     * utils is created inside the constructor.
     */
    public final AgoraEngineHolder holder = new AgoraEngineHolder();
    public final Utils utils;
    public final VideoLayoutController controller = new VideoLayoutController();
    public final LivePlayerListener livePlayer = new LivePlayerListener();
    public final AnimPlayerManager animPlayers = new AnimPlayerManager();

    public PlayerPlatformView(Context context, BinaryMessenger messenger, int viewId) {
        rootLayout = new FrameLayout(context);
        // The channel name is a fixed table string followed by the view id, so each view (for
        // example id 3) gets a channel of its own, and calls meant for one view never reach
        // another.
        channel = new MethodChannel(messenger, StringTable._se_v1("").intern() + viewId);
        channel.setMethodCallHandler(this);

        // The screen size and the initial view size both start as the full display size in pixels,
        // so a fresh view is sized to cover the whole display.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        holder.setScreenWidth(metrics.widthPixels);
        holder.setScreenHeight(metrics.heightPixels);
        holder.setViewWidth(metrics.widthPixels);
        holder.setViewHeight(metrics.heightPixels);
        holder.setRootLayout(rootLayout);
        holder.setActionButton(new ImageView(context));
        holder.setChannel(channel);
        // A handler on the main looper lets the collaborators post work to the UI thread, the only
        // thread on which Android views may be touched.
        holder.setHandler(new Handler(Looper.getMainLooper()));
        holder.setPlatformView(this);

        // Utils and the holder point at each other, so the room controller can reach the shared
        // views and the holder can reach the room controller.
        utils = new Utils();
        utils.setHolder(holder);
        holder.setUtils(utils);
        controller.setManager(holder);
        holder.setRelay(new AgoraEngineHolder.Relay(controller));
        livePlayer.setHost(holder);
        holder.setLivePlayer(livePlayer);
        animPlayers.setBinding(holder);
        // Runs last, after every collaborator has been linked to the holder, so the session starts
        // with all links already set.
        utils.attachSession();
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public void dispose() {
        // Teardown runs in this order: the session is detached first, then the handler is cleared
        // so no further channel calls arrive, and finally the CDN player is stopped and all
        // animation players are released.
        utils.detachSession();
        channel.setMethodCallHandler(null);
        livePlayer.stopPlaying();
        animPlayers.releaseAll();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Each branch compares the call name with a name from the string table; the first equal
        // name wins and the later branches are not checked.
        String method = call.method;
        // Most handlers return without replying, so success(null) is sent after they return.
        // Branches that pass result on clear this flag because the callee replies itself, and the
        // channel accepts only one reply per call.
        boolean replyOnReturn = true;
        try {
            if (method.equals(StringTable._se_v1("").intern())) {
                controller.setDimensionsFromCall(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.startLocalPreview(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                replyOnReturn = false;
                utils.initEngine(call, result);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                controller.configureEngine(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                replyOnReturn = false;
                utils.joinStream(call, result);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.applyStreamConfig(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.replaceLocalView(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.setEncoderConfig(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.setStreamMode(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.setClientRole(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.setLocalAudioEnabled(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.setLocalMute(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.setLocalVideoEnabled(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.setSpeakerphone(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.setRemoteMute(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.setVideoMuteState(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.toggleCamera();
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.requestAudioFocus();
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.resizeLocalView();
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.showViews();
            } else if (method.equals(StringTable._se_v1("").intern())) {
                // The arguments must be an Integer. Any other type throws a ClassCastException,
                // which propagates out of this method because the catch below handles only two
                // checked types.
                utils.refreshView((Integer) call.arguments);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.resetRemoteLayoutMode();
            } else if (method.equals(StringTable._se_v1("").intern())) {
                utils.cleanup();
            } else if (method.equals(StringTable._se_v1("").intern())) {
                replyOnReturn = false;
                controller.updateConfig(call, result);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                replyOnReturn = false;
                controller.stopRelayWithResult(result);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                controller.scheduleRelay();
            } else if (method.equals(StringTable._se_v1("").intern())) {
                controller.setMirrorEnabled(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                controller.setInEarMonitoring(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                controller.updateChannelInfo(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                controller.clearVideoObserver();
            } else if (method.equals(StringTable._se_v1("").intern())) {
                controller.onSetupStub(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                controller.onTeardownStub(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                controller.leaveAndStop();
            } else if (method.equals(StringTable._se_v1("").intern())) {
                livePlayer.handlePlayCall(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                livePlayer.onHostPause();
            } else if (method.equals(StringTable._se_v1("").intern())) {
                replyOnReturn = false;
                animPlayers.playAnimation(call, result);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                replyOnReturn = false;
                animPlayers.playView(call, result);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                replyOnReturn = false;
                animPlayers.playFile(call, result);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                animPlayers.stopAnimPlayer(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                animPlayers.stopView(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                animPlayers.stopFilePlayer(call);
            } else if (method.equals(StringTable._se_v1("").intern())) {
                animPlayers.releaseAll();
            } else {
                // Names that match no branch are answered with notImplemented, which Dart sees as
                // a missing plugin implementation.
                replyOnReturn = false;
                result.notImplemented();
            }
            if (replyOnReturn) {
                result.success(null);
            }
        } catch (MalformedURLException | NoSuchAlgorithmException e) {
            result.error(e.getClass().getSimpleName(), e.getMessage(), null);
        }
    }

    /**
     * Asks Android to lay out the whole root again, so children that the collaborators added or
     * resized are measured anew.
     */
    @Override
    public void refresh() {
        rootLayout.requestLayout();
    }

    /**
     * Only records the type on the shared holder; nothing in this class acts on it.
     */
    @Override
    public void setPlayerType(int type) {
        holder.setPlayerType(type);
    }

    /**
     * Invokes a table-named method on this view's channel with the stream id as its only argument;
     * no result callback is passed, so any reply from Dart is ignored.
     */
    @Override
    public void onFirstVideoFrame(String streamId) {
        channel.invokeMethod(StringTable._se_v1("").intern(), streamId);
    }

    /**
     * This callback and the ones after it add nothing of their own: each passes its arguments
     * unchanged to the Utils method of the same name, so all event handling lives in Utils.
     */
    @Override
    public void onVideoSizeChanged(int uid, int width) {
        utils.onVideoSizeChanged(uid, width);
    }

    @Override
    public void onStatsUpdate(int uid, int reason) {
        utils.onStatsUpdate(uid, reason);
    }

    @Override
    public void onChannelMediaRelayStateChanged(int state, int code) {
        utils.onChannelMediaRelayStateChanged(state, code);
    }

    @Override
    public void onStreamEvent(String channel, int uid, int elapsed) {
        utils.onStreamEvent(channel, uid, elapsed);
    }

    @Override
    public void onRemoteJoin(int uid, int width, int height, int elapsed) {
        utils.onRemoteJoin(uid, width, height, elapsed);
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        utils.onRemoteVideoStateChanged(uid, state, reason, elapsed);
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        utils.onLeaveChannel(stats);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        utils.onNetworkQuality(uid, txQuality, rxQuality);
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        utils.onTokenPrivilegeWillExpire(token);
    }

    @Override
    public void onStateChanged(int uid, int state, int reason, int elapsed) {
        utils.onStateChanged(uid, state, reason, elapsed);
    }

    @Override
    public void onError(int error) {
        utils.onError(error);
    }
}
