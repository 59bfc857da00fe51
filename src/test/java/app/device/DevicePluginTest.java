/*
 * Starts MainActivity under Robolectric so the registrant attaches DevicePlugin, then calls its
 * method handler directly with a capturing Result and checks the JSON text of the answer.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Build;

import app.main.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevicePluginTest {

    @Test
    public void firstBranchAnswersWithTheDeviceDescription() throws Exception {
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        // The registrant added it; getSystemService("") is null, so its attach threw after the channel was set
        DevicePlugin plugin = (DevicePlugin) engine.getPlugins().get(DevicePlugin.class);
        assertNotNull(plugin);

        // A one-element array lets the anonymous Result store the reply; the error branch prefixes
        // the message so an error would still be recorded.
        Object[] answer = new Object[1];
        plugin.onMethodCall(new MethodCall("", null), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = "error:" + message;
            }

            @Override
            public void notImplemented() {
            }
        });

        assertNotNull(answer[0]);
        // Every key is the hidden "", so the last value stands: the SDK level
        assertEquals(Build.VERSION.SDK_INT, new JSONObject((String) answer[0]).getInt(""));
    }
}
