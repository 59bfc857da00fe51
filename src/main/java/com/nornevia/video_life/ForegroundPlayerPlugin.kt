/*
 * Connects a Flutter method channel to the foreground service: one method name returns a text
 * prefix plus the Android release, one calls the service start, one calls the service stop, and
 * any other name gets notImplemented. The application context is kept from engine attach, and
 * detaching stops the service.
 */
package com.nornevia.video_life

import android.content.Context
import android.os.Build

import androidx.annotation.NonNull

import apkmanager.stringen.v1.StringTable._se_v1

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class ForegroundPlayerPlugin : FlutterPlugin, MethodCallHandler {
    /**
     * Set only in onAttachedToEngine; start and stop dereference it with !!, so they throw if it
     * was never set.
     */
    private var appContext: Context? = null

    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        appContext = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, _se_v1("").intern())
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // Stops the service when the engine detaches, so the service does not outlive it.
        appContext?.let {
            BargroundPlayer.stop(it)
        }
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        if (call.method == _se_v1("").intern()) {
            result.success(_se_v1("").intern() + Build.VERSION.RELEASE)
        } else if (call.method == _se_v1("").intern()) {
            BargroundPlayer.start(appContext!!)
            result.success(null)
        } else if (call.method == _se_v1("").intern()) {
            BargroundPlayer.stop(appContext!!)
            result.success(null)
        } else {
            result.notImplemented()
        }
    }


}
