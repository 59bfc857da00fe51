/*
 * Static slots shared across the plugin; each assignment overwrites the previous value for every
 * reader.
 */
package support;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * 礼物插件的共享上下文：最近创建的视图所用的 Context、引擎 ID 与 BinaryMessenger
 */
public class PluginContext {
    public static Context context;
    public static int engineId;
    public static BinaryMessenger messenger;
}
