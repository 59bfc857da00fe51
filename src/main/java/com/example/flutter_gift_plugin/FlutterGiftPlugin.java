/*
 * Registers a platform view factory under a type name from the string table. Each view Flutter
 * creates with that type becomes a GiftPlatformView, built with the engine's messenger, the view
 * id and the creation arguments cast to a string-keyed map.
 */
package com.example.flutter_gift_plugin;

import android.content.Context;

import apkmanager.stringen.v1.StringTable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * 礼物插件：注册创建 GiftPlatformView 的 PlatformViewFactory
 */
public class FlutterGiftPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        final BinaryMessenger messenger = binding.getBinaryMessenger();
        binding.getPlatformViewRegistry().registerViewFactory(StringTable._se_v1("").intern(), new PlatformViewFactory(null) {
            @Override
            @SuppressWarnings("unchecked")
            public PlatformView create(Context context, int viewId, Object args) {
                return new GiftPlatformView(context, messenger, viewId, (Map<String, Object>) args);
            }
        });
    }

    /**
     * Empty: nothing registered in attach is undone on detach.
     */
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
