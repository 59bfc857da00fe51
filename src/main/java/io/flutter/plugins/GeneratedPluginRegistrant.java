/*
 * Attaches a fixed list of plugin instances to a FlutterEngine's plugin registry in one pass, top
 * to bottom. Each instance is created and handed to the registry's add method inside its own try
 * block. When an Exception escapes, it is logged through io.flutter.Log and the next entry is
 * tried. The log tag is computed once at the start of the method and shared by every error entry,
 * while each message string is looked up separately per failure. No state outlives the call except
 * what the registry itself keeps.
 */
package io.flutter.plugins;

import camera.CameraDevice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringTable;

import com.fluttercandies.photo_manager.PhotoManagerPlugin;
import com.github.dart_lang.jni.JniPlugin;
import com.pichillilorenzo.flutter_inappwebview_android.InAppWebViewFlutterPlugin;
import com.tencent.vod.flutter.SuperPlayerPlugin;

import app.media.FlutterBridgePlugin;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin;
import io.flutter.plugins.imagepicker.ImagePickerPlugin;
import io.flutter.plugins.pathprovider.PathProviderPlugin;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;
import io.sentry.flutter.SentryFlutterPlugin;

import errors.SelectorReadTask;

import callback.Callback;

import account.IAccountService;

import dns.DnsOutput;

import preview.PreviewSurface;

import log.AppLog;

import context.PluginContext;

import label.LabelOverflowException;

import runtime.RuntimePlugin;

import channelhelper.ChannelHelperPlugin;

import alphaplayer.AlphaPlayer;

import app.plugin.ChannelPlugin;
import app.clipboard.ClipboardPlugin;
import plugin.MethodChannelPlugin;
import app.kiwi.KiwiPlugin;
import app.device.DevicePlugin;
import video.transcode.VideoTranscodePlugin;
import app.gallery.GalleryPlugin;

@Keep
public final class GeneratedPluginRegistrant {
  /**
   * Inside registerWith this field is shadowed by the local variable of the same name, so every
   * Log.e call below uses the local value rather than this constant.
   */
  private static final String TAG = "";
  /**
   * The engine must be non-null, and nothing is returned, so the only trace of a plugin that
   * failed to register is its log entry. Calling this twice on the same engine offers every plugin
   * to the registry again, and how a repeated plugin is treated is up to the registry.
   */
  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    // The tag is resolved once per call through StringTable and interned, giving one canonical
    // string instance that all the error log calls in this method share.
    String TAG = StringTable._se_v1("").intern();
    // Each plugin is added on its own so that one failure does not stop the others.
    try {
      // Both the constructor call and add sit inside the try, so an Exception thrown while
      // building the plugin or while the registry attaches it is caught here. A thrown Error is
      // not an Exception, so it would leave the method and skip every later plugin in the list.
      flutterEngine.getPlugins().add(new SelectorReadTask());
    } catch (Exception e) {
      // The message is fetched from StringTable afresh on each failure rather than cached. The
      // caught exception goes in as the third argument so its stack trace is logged with it.
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      // The position in this list fixes only when a plugin is attached relative to the others.
      // Moving an entry changes which plugins are already attached at the moment it is added.
      flutterEngine.getPlugins().add(new AlphaPlayer());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new CameraDevice());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PreviewSurface());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new DnsOutput());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      // A fully qualified class name reaches a plugin without an import line. It goes through the
      // same try, add and log path as the imported ones.
      flutterEngine.getPlugins().add(new com.custom.custom_camera.CameraFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new com.example.flutter_gift_plugin.FlutterGiftPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new scanner.ScannerPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      // This method keeps no reference to the instance once add returns. Any later access to the
      // plugin must go through the registry.
      flutterEngine.getPlugins().add(new RuntimePlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new storage.StorageInfoPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginContext());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new network.NetworkPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new InAppWebViewFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new com.example.flutter_player_kit_v2.FlutterPlayerKitV2Plugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new sensor.SensorPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new crypto.CryptoPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new share.ShareIntentPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ClipboardPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new MethodChannelPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterAndroidLifecyclePlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterBridgePlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new timer.TimerPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new notification.NotificationPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new KiwiPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new systemui.SystemUiPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new download.DownloadPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new filesystem.FileSystemPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new screen.ScreenPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new audio.AudioPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ImagePickerPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new contacts.ContactsPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new JniPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new VideoTranscodePlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new com.lyokone.location.LocationPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new vibration.VibrationPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new DevicePlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      // add accepts only FlutterPlugin instances, so this line compiles only because
      // LabelOverflowException implements that interface. It is registered exactly like every
      // other entry.
      flutterEngine.getPlugins().add(new LabelOverflowException());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new wakelock.WakelockPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      // A failure while adding AppLog is still reported through io.flutter.Log with the shared
      // tag, so this entry's own error path does not depend on AppLog having registered.
      flutterEngine.getPlugins().add(new AppLog());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PathProviderPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new Callback());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PhotoManagerPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new cache.CachePlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new imagecrop.ImageCropPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new GalleryPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SentryFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SharedPreferencesPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SuperPlayerPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelHelperPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new UrlLauncherPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      // Because it is created with new, IAccountService is a concrete class here rather than an
      // interface. Like every entry, it must be a FlutterPlugin for add to accept it.
      flutterEngine.getPlugins().add(new IAccountService());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new connectivity.ConnectivityPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new com.nornevia.video_life.ForegroundPlayerPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new tracking.TrackingPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new analytics.AnalyticsPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
    try {
      // This is the last entry. When its try block ends, the method returns normally whether or
      // not any registration above failed, and it keeps no count or flag of failures.
      flutterEngine.getPlugins().add(new localauth.LocalAuthPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
    }
  }
}
