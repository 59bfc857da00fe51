package com.example.flutter_player_kit_v2;

import android.content.Context;

import apkmanager.stringen.v1.StringTable;

import app.player.PlayerPlatformView;
import app.player2.EventBridge;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * 播放器插件：注册创建 PlayerPlatformView 的 PlatformViewFactory，并把插件通道交给 EventBridge
 */
public class FlutterPlayerKitV2Plugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        EventBridge.getInstance().setChannel(new MethodChannel(binding.getBinaryMessenger(), StringTable._se_v1("").intern()));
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
        EventBridge.getInstance().setChannel(null);
    }
}
