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

/**
 * Starts the program and attaches the bridge to an engine of the started activity, then creates the live-room view
 * as Dart would. The engine is the bridge's own: every view type is the blank hidden name here, and a registry keeps
 * only the first factory registered under one name.
 */
public final class LiveRoomTestSupport {
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    public final FlutterEngine engine = new FlutterEngine(activity);
    public final List<MethodCall> toDart = new ArrayList<>();

    public LiveRoomTestSupport() {
        engine.getPlugins().add(new FlutterBridgePlugin());
        engine.getPlugins().attachToActivity(activity);
    }

    /** Creates a view through the factory the bridge registered, shown in the activity; records what it sends Dart. */
    public PlayerPlatformView createView(int viewId) {
        PlayerPlatformView view = (PlayerPlatformView) engine.getPlatformViewRegistry().getFactory("")
                .create(activity, viewId, null);
        activity.setContentView(view.getView());
        engine.getDartExecutor().setDartHandler(String.valueOf(viewId), (call, result) -> toDart.add(call));
        return view;
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File pngFile(File dir, String name, int width, int height) throws IOException {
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
