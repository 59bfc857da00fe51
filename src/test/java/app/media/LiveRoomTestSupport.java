package app.media;

import app.main.StartTest.Answer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import app.main.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Starts the program and attaches the bridge the started activity's engine registered to a second engine of that
 * activity, then creates the live-room view as Dart would. The second engine is the bridge's own: every view type is
 * the blank hidden name here, and a registry keeps only the first factory registered under one name (in the started
 * engine, the gift view's).
 */
public final class LiveRoomTestSupport {
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    public final FlutterEngine engine = new FlutterEngine(activity);
    public final List<MethodCall> toDart = new ArrayList<>();

    public LiveRoomTestSupport() {
        engine.getPlugins().add(activity.getFlutterEngine().getPlugins().get(FlutterBridgePlugin.class));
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

}
