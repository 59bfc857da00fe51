package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Build;

import app.clipboard.ClipboardPlugin;
import app.kiwi.KiwiPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Answers as Dart would see it: the value of success, or the error code. */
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

    static FlutterEngine start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getFlutterEngine());
        return activity.getFlutterEngine();
    }

    @Test
    public void clipboardPluginAnswersWithThePlatformVersion() {
        FlutterEngine engine = start();
        engine.getPlugins().add(new ClipboardPlugin());
        ClipboardPlugin plugin = (ClipboardPlugin) engine.getPlugins().get(ClipboardPlugin.class);
        assertSame(engine.getApplicationContext(), plugin.context);
        Answer answer = new Answer();
        plugin.onMethodCall(new MethodCall("", null), answer);
        assertEquals(Build.VERSION.RELEASE, answer.value);
    }

    @Test
    public void kiwiPluginAnswersWithThePlatformVersion() {
        FlutterEngine engine = start();
        engine.getPlugins().add(new KiwiPlugin());
        Answer answer = new Answer();
        ((KiwiPlugin) engine.getPlugins().get(KiwiPlugin.class)).onMethodCall(new MethodCall("", null), answer);
        assertEquals(Build.VERSION.RELEASE, answer.value);
    }
}
