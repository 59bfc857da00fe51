/*
 * Connects Flutter to the players. On attach it opens a method channel, hands it to EventBridge
 * and registers a factory that builds a PlayerPlatformView per view id. Channel calls carry a tag,
 * and controllerFor keeps one LivePlayerController per tag, creating it on first use; the calls
 * map to startPlay, pausePlayback, startPlayback, setMuted and stop or stopAndReset on that
 * controller, or to setPlayState on the video host that PlaybackController holds. On detach the
 * handler and bridge channel are cleared and every controller is stopped and dropped.
 */
package com.example.flutter_player_kit_v2;

import android.content.Context;

import apkmanager.stringen.v1.StringTable;

import app.live.LivePlayerController;
import app.player.PlayerPlatformView;
import app.player2.EventBridge;
import app.player2.PlaybackController;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器插件：注册创建 PlayerPlatformView 的 PlatformViewFactory，并把插件通道交给 EventBridge；
 * 通道上的调用按播放器 tag 交给各自的 LivePlayerController
 */
public class FlutterPlayerKitV2Plugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    public Context context;
    public MethodChannel channel;
    /**
     * Keyed by tag; a missing tag argument yields null, which HashMap accepts as a key, so tagless
     * calls share one controller.
     */
    public final Map<String, LivePlayerController> controllers = new HashMap<>();

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), StringTable._se_v1("").intern());
        channel.setMethodCallHandler(this);
        // EventBridge is a shared singleton, so it holds this channel until detach sets it back to
        // null.
        EventBridge.getInstance().setChannel(channel);
        binding.getPlatformViewRegistry().registerViewFactory(StringTable._se_v1("").intern(), new PlatformViewFactory(null) {
            @Override
            @SuppressWarnings("unchecked")
            public PlatformView create(Context context, int viewId, Object args) {
                return new PlayerPlatformView(context, viewId, (Map<String, Object>) args);
            }
        });
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing the handler and the bridge's channel first means no further calls or bridged
        // events reach this plugin while controllers are stopped.
        channel.setMethodCallHandler(null);
        EventBridge.getInstance().setChannel(null);
        for (LivePlayerController controller : controllers.values()) {
            controller.stop();
        }
        // Cleared after stopping so a later attach starts with no controllers.
        controllers.clear();
    }

    /** 按 tag 取播放器控制器，首次使用时创建 */
    public LivePlayerController controllerFor(MethodCall call) {
        // A tag seen for the first time creates a controller even for calls that only pause or
        // stop it.
        String tag = call.argument(StringTable._se_v1("").intern());
        LivePlayerController controller = controllers.get(tag);
        if (controller == null) {
            controller = new LivePlayerController(context, tag);
            controllers.put(tag, controller);
        }
        return controller;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals(StringTable._se_v1("").intern())) {
            controllerFor(call).startPlay(call.argument(StringTable._se_v1("").intern()));
        } else if (call.method.equals(StringTable._se_v1("").intern())) {
            controllerFor(call).pausePlayback();
        } else if (call.method.equals(StringTable._se_v1("").intern())) {
            // The only branch that replies with the controller's value; its early return skips the
            // shared success(null) below.
            result.success(controllerFor(call).startPlayback());
            return;
        } else if (call.method.equals(StringTable._se_v1("").intern())) {
            // A missing or non-boolean argument counts as false, since only Boolean.TRUE matches.
            controllerFor(call).setMuted(Boolean.TRUE.equals(call.argument(StringTable._se_v1("").intern())));
        } else if (call.method.equals(StringTable._se_v1("").intern())) {
            // With a boolean argument stopAndReset receives it; when the argument is absent plain
            // stop is called instead.
            Boolean fast = call.argument(StringTable._se_v1("").intern());
            if (fast != null) {
                controllerFor(call).stopAndReset(fast);
            } else {
                controllerFor(call).stop();
            }
        } else if (call.method.equals(StringTable._se_v1("").intern())) {
            // Bypasses controllerFor, so no controller is created; when there is no video host the
            // state is dropped, yet success is still sent.
            PlayerPlatformView page = PlaybackController.getInstance().getVideoHost();
            if (page != null) {
                page.setPlayState((Integer) call.argument(StringTable._se_v1("").intern()));
            }
        } else {
            result.notImplemented();
            return;
        }
        // Every branch without its own return replies with a null success.
        result.success(null);
    }
}
