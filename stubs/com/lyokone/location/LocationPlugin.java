/*
 * Stand-in for a Flutter plugin that GeneratedPluginRegistrant names and this tree lacks (not served).
 */
package com.lyokone.location;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class LocationPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
