/*
 * Bridges Dart calls to the Kiwi SDK over a Flutter method channel. onAttachedToEngine creates the
 * channel and registers this object as its handler, onDetachedFromEngine unregisters it, and
 * onMethodCall dispatches on the method name. One call returns a string prefix plus the Android
 * release; the others forward to Kiwi.Init, Kiwi.RestartAllServer and Kiwi.ServerToLocal. SDK
 * exceptions are reported to Dart through result.error rather than thrown, and unknown names get
 * notImplemented.
 */
package app.kiwi;

import android.os.Build;

import apkmanager.stringen.v1.H6997a9be;

import com.draviria.sdk.Kiwi;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class KiwiPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), H6997a9be._se_v1("").intern());
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only the handler is cleared; the channel field keeps its last value until the next
        // attach replaces it.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals(H6997a9be._se_v1("").intern())) {
            result.success(H6997a9be._se_v1("").intern() + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals(H6997a9be._se_v1("").intern())) {
            try {
                // call.arguments must be a HashMap; any other type raises a ClassCastException,
                // which the catch below turns into an error result for Dart.
                result.success(Kiwi.Init((String) ((HashMap<?, ?>) call.arguments).get(H6997a9be._se_v1("").intern())));
            } catch (Exception e) {
                result.error(H6997a9be._se_v1("").intern(), e.getMessage(), e.getStackTrace());
            }
        } else if (call.method.equals(H6997a9be._se_v1("").intern())) {
            try {
                Kiwi.RestartAllServer();
                // Replies with 0 once the restart call returns without throwing.
                result.success(0);
            } catch (Exception e) {
                result.error(H6997a9be._se_v1("").intern(), e.getMessage(), e.getStackTrace());
            }
        } else if (call.method.equals(H6997a9be._se_v1("").intern())) {
            try {
                HashMap<String, String> arguments = (HashMap<String, String>) call.arguments;
                String glt, serverName, sl, rs;
                glt = arguments.get(H6997a9be._se_v1("").intern());
                serverName = arguments.get(H6997a9be._se_v1("").intern());
                sl = arguments.get(H6997a9be._se_v1("").intern());
                rs = arguments.get(H6997a9be._se_v1("").intern());
                // ServerToLocal fills these buffers as output parameters; their text is copied
                // into the reply map, together with the integer return code converted to a string.
                StringBuffer localHost = new StringBuffer();
                StringBuffer localPort = new StringBuffer();
                int ret = Kiwi.ServerToLocal(serverName, localHost, localPort);
                HashMap<String, String> resultObj = new HashMap<>();
                resultObj.put(H6997a9be._se_v1("").intern(), localHost.toString());
                resultObj.put(H6997a9be._se_v1("").intern(), localPort.toString());
                resultObj.put(H6997a9be._se_v1("").intern(), String.valueOf(ret));
                // Every value in the reply is a string, so Dart receives a map of strings, even
                // for the numeric code.
                result.success(resultObj);
            } catch (Exception e) {
                result.error(H6997a9be._se_v1("").intern(), e.getMessage(), e.getStackTrace());
            }
        } else {
            result.notImplemented();
        }
    }

}
