/*
 * Bridges a Flutter method channel to a native camera screen. onAttachedToEngine registers the
 * channel and stores the application context. onAttachedToActivity later replaces that context
 * with the activity, which the launch path needs in order to suppress the transition animation.
 * onMethodCall dispatches on the method name: one call returns a version string, one hands the
 * pending Result and the lens, flash, capture and indicator settings to CameraActivity's static
 * setters before starting it, and one finishes the open CameraActivity.
 */
package com.custom.custom_camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import apkmanager.stringen.v1.StringTable
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class CameraFlutterPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

  private lateinit var channel : MethodChannel
  private var context: Context? = null

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    context = binding.activity
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, StringTable._se_v1("").intern())
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromActivity() {

  }

  override fun onDetachedFromActivityForConfigChanges() {

  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == StringTable._se_v1("").intern()) {
      // The reply is a prefix from the string table followed by Build.VERSION.RELEASE.
      result.success(StringTable._se_v1("").intern() + Build.VERSION.RELEASE)
      return

    }
    if (call.method == StringTable._se_v1("").intern()) {
      // This branch never answers the Result itself; it is passed to CameraActivity before the
      // settings and before the activity starts.
      CameraActivity.applyResult(result)
      // Arguments are read as a map. Four settings are cast to Int and the indicator colour to
      // String.
      val args = call.arguments as Map<*, *>
      CameraActivity.applyLensSetting(
        args[StringTable._se_v1("").intern()] as Int
      )
      CameraActivity.applyFlashSetting(
        args[StringTable._se_v1("").intern()] as Int
      )
      CameraActivity.applyCaptureSetting(
        args[StringTable._se_v1("").intern()] as Int
      )
      CameraActivity.applyIndicatorStyle(
        args[StringTable._se_v1("").intern()] as Int
      )
      CameraActivity.applyIndicatorColor(
        args[StringTable._se_v1("").intern()] as String
      )
      context!!.startActivity(
        Intent(context, CameraActivity::class.java)
      )
      // The transition is removed only when this key holds the Int 0. A missing key or any other
      // value keeps the default animation.
      args[StringTable._se_v1("").intern()].let { animation ->
        if (animation is Int && animation == 0) {
          val activity = context
          // If only onAttachedToEngine has run, context is the application context, so this check
          // skips the override.
          if (activity is Activity) {
            activity.overridePendingTransition(0, 0)
          }
        }
      }
    } else if (call.method == StringTable._se_v1("").intern()) {
      if (CameraActivity.activity() != null) {
        CameraActivity.activity()!!.finish()
      }
      // Answers null whether or not a camera activity was open.
      result.success(null)
    } else {
      result.notImplemented()
    }
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }
}
