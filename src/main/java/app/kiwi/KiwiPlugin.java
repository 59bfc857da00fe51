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
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals(H6997a9be._se_v1("").intern())) {
            result.success(H6997a9be._se_v1("").intern() + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals(H6997a9be._se_v1("").intern())) {
            try {
                int grr = Kiwi.Init((String) ((HashMap<?, ?>) call.arguments).get(H6997a9be._se_v1("").intern()));
                result.success(grr);
            } catch (Exception e) {
                result.error(H6997a9be._se_v1("").intern(), e.getMessage(), e.getStackTrace());
            }
        } else if (call.method.equals(H6997a9be._se_v1("").intern())) {
            try {
                Kiwi.RestartAllServer();
                result.success(0);
            } catch (Exception e) {
                result.error(H6997a9be._se_v1("").intern(), e.getMessage(), e.getStackTrace());
            }
        } else if (call.method.equals(H6997a9be._se_v1("").intern())) {
            try {
                HashMap<String, String> vl = (HashMap<String, String>) call.arguments;
                String glt, lpt, sl, rs;
                glt = vl.get(H6997a9be._se_v1("").intern());
                lpt = vl.get(H6997a9be._se_v1("").intern());
                sl = vl.get(H6997a9be._se_v1("").intern());
                rs = vl.get(H6997a9be._se_v1("").intern());
                StringBuffer lh = new StringBuffer();
                StringBuffer lp = new StringBuffer();
                int ret = Kiwi.ServerToLocal(lpt, lh, lp);
                HashMap<String, String> resultObj = new HashMap<>();
                resultObj.put(H6997a9be._se_v1("").intern(), lh.toString());
                resultObj.put(H6997a9be._se_v1("").intern(), lp.toString());
                resultObj.put(H6997a9be._se_v1("").intern(), String.valueOf(ret));
                result.success(resultObj);
            } catch (Exception e) {
                result.error(H6997a9be._se_v1("").intern(), e.getMessage(), e.getStackTrace());
            }
        } else {
            result.notImplemented();
        }
    }

}
