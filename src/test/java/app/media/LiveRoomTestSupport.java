package app.media;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import app.main.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the program, attaches the bridge and creates the live-room view as Dart would. */
final class LiveRoomTestSupport {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final FlutterEngine engine = activity.getFlutterEngine();
    final List<MethodCall> toDart = new ArrayList<>();

    LiveRoomTestSupport() {
        if (!engine.getPlugins().has(FlutterBridgePlugin.class)) {
            engine.getPlugins().add(new FlutterBridgePlugin());
        }
    }

    /** Creates view 7 through the factory the bridge registered, shown in the activity; records what it sends Dart. */
    PlayerPlatformView createView() {
        PlayerPlatformView view = (PlayerPlatformView) engine.getPlatformViewRegistry().getFactory("")
                .create(activity, 7, null);
        activity.setContentView(view.getView());
        engine.getDartExecutor().setDartHandler("7", (call, result) -> toDart.add(call));
        return view;
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File pngFile(File dir, String name, int width, int height) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Records what a handler answered. */
    static final class Answer implements MethodChannel.Result {
        Object value;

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
}
