/*
 * Starts MainActivity under Robolectric and checks the resulting Flutter engine. Every class in
 * REGISTERED must be attached as a plugin, and the clipboard and kiwi plugins are called directly
 * through their method handlers. Answer records what Dart would receive: only the last reply, with
 * errors turned into "error:" plus the code and notImplemented into a fixed string, so a single
 * assertEquals covers all three outcomes. One test points external storage at a regular file so
 * that saving clipboard bytes fails.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import app.clipboard.ClipboardPlugin;
import app.kiwi.KiwiPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Answers as Dart would see it: the value of success, or the error code. */
    public static final class Answer implements MethodChannel.Result {
        /**
         * Holds the latest reply and stays null until a reply arrives.
         */
        public Object value;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            value = "error:" + errorCode;
        }

        @Override
        public void notImplemented() {
            value = "notImplemented";
        }
    }

    /** Every plugin that GeneratedPluginRegistrant names. */
    static final String[] REGISTERED = {
            "errors.SelectorReadTask", "alphaplayer.AlphaPlayer", "camera.CameraDevice", "preview.PreviewSurface",
            "dns.DnsOutput", "com.custom.custom_camera.CameraFlutterPlugin",
            "com.example.flutter_gift_plugin.FlutterGiftPlugin", "scanner.ScannerPlugin", "runtime.RuntimePlugin",
            "storage.StorageInfoPlugin", "context.PluginContext", "network.NetworkPlugin", "app.plugin.ChannelPlugin",
            "com.pichillilorenzo.flutter_inappwebview_android.InAppWebViewFlutterPlugin",
            "com.example.flutter_player_kit_v2.FlutterPlayerKitV2Plugin", "sensor.SensorPlugin",
            "crypto.CryptoPlugin", "share.ShareIntentPlugin", "app.clipboard.ClipboardPlugin",
            "plugin.MethodChannelPlugin",
            "io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin",
            "app.media.FlutterBridgePlugin", "timer.TimerPlugin", "notification.NotificationPlugin",
            "app.kiwi.KiwiPlugin", "systemui.SystemUiPlugin", "download.DownloadPlugin",
            "filesystem.FileSystemPlugin", "screen.ScreenPlugin", "audio.AudioPlugin",
            "io.flutter.plugins.imagepicker.ImagePickerPlugin", "contacts.ContactsPlugin",
            "com.github.dart_lang.jni.JniPlugin", "video.transcode.VideoTranscodePlugin",
            "com.lyokone.location.LocationPlugin", "vibration.VibrationPlugin", "app.device.DevicePlugin",
            "label.LabelOverflowException", "wakelock.WakelockPlugin", "log.AppLog",
            "io.flutter.plugins.pathprovider.PathProviderPlugin", "callback.Callback",
            "com.fluttercandies.photo_manager.PhotoManagerPlugin", "cache.CachePlugin", "imagecrop.ImageCropPlugin",
            "app.gallery.GalleryPlugin", "io.sentry.flutter.SentryFlutterPlugin",
            "io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin",
            "com.tencent.vod.flutter.SuperPlayerPlugin", "channelhelper.ChannelHelperPlugin",
            "io.flutter.plugins.urllauncher.UrlLauncherPlugin", "account.IAccountService",
            "connectivity.ConnectivityPlugin", "com.nornevia.video_life.ForegroundPlayerPlugin",
            "tracking.TrackingPlugin", "analytics.AnalyticsPlugin", "localauth.LocalAuthPlugin"
    };

    /**
     * Builds and fully sets up the activity; the null check makes a failed start show up here, not
     * in a later call.
     */
    static FlutterEngine start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getFlutterEngine());
        return activity.getFlutterEngine();
    }

    @Test
    public void startAttachesEveryRegisteredPlugin() throws Exception {
        FlutterEngine engine = start();
        for (String name : REGISTERED) {
            // asSubclass throws if a listed class is not a FlutterPlugin, and the class name is
            // the assertion message when one is missing.
            assertTrue(name, engine.getPlugins().has(Class.forName(name).asSubclass(FlutterPlugin.class)));
        }
    }

    @Test
    public void clipboardPluginAnswersWithThePlatformVersion() {
        FlutterEngine engine = start();
        ClipboardPlugin plugin = (ClipboardPlugin) engine.getPlugins().get(ClipboardPlugin.class);
        // The plugin keeps the engine's application context itself, the same instance.
        assertSame(engine.getApplicationContext(), plugin.context);
        Answer answer = new Answer();
        // The handler answers synchronously, so value can be read right after the call.
        plugin.onMethodCall(new MethodCall("", null), answer);
        assertEquals(Build.VERSION.RELEASE, answer.value);
    }

    @Test
    public void clipboardBytesThatCannotBeSavedGiveNoPath() throws Exception {
        ClipboardPlugin plugin = (ClipboardPlugin) start().getPlugins().get(ClipboardPlugin.class);
        // A regular file rather than a directory stands as external storage, so creating any file
        // beneath it fails.
        File storage = File.createTempFile("storage", null);
        storage.deleteOnExit();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // saveToFile gives null and writeClipboard false when the bytes cannot be written.
        assertNull(plugin.saveToFile(new byte[] {1}));
        assertFalse(plugin.writeClipboard(new byte[] {1}));
    }

    @Test
    public void kiwiPluginAnswersWithThePlatformVersion() {
        FlutterEngine engine = start();
        // The kiwi plugin is called the same way, and answers with the platform version.
        Answer answer = new Answer();
        ((KiwiPlugin) engine.getPlugins().get(KiwiPlugin.class)).onMethodCall(new MethodCall("", null), answer);
        assertEquals(Build.VERSION.RELEASE, answer.value);
    }
}
