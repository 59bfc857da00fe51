/*
 * Sends player events to Flutter through one shared MethodChannel. The single instance is given a
 * channel once, and each report method builds a map under string-table keys and dispatches it as a
 * method call.
 */
package app.player2;

import apkmanager.stringen.v1.StringTable;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件桥：通过插件的 MethodChannel 把播放事件交给 Flutter
 */
public class EventBridge {

    private static final EventBridge instance = new EventBridge();

    public MethodChannel channel;

    public static EventBridge getInstance() {
        return instance;
    }

    public void setChannel(MethodChannel channel) {
        this.channel = channel;
    }

    /**
     * Events sent before a channel is set, or after it is set to null, are dropped without notice.
     * No reply callback is passed, so any answer from Dart is ignored.
     */
    public void dispatch(String event, Map<String, Object> params) {
        if (channel != null) {
            channel.invokeMethod(event, params);
        }
    }

    public void reportState(String sessionId, int roomId, String state) {
        Map<String, Object> params = new HashMap<>();
        params.put(StringTable._se_v1("").intern(), sessionId);
        // The room id goes into the map as a boxed Integer, which the standard message codec
        // delivers to Dart as an int.
        params.put(StringTable._se_v1("").intern(), roomId);
        params.put(StringTable._se_v1("").intern(), state);
        dispatch(StringTable._se_v1("").intern(), params);
    }

    public void reportPair(String id, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put(StringTable._se_v1("").intern(), id);
        params.put(StringTable._se_v1("").intern(), type);
        dispatch(StringTable._se_v1("").intern(), params);
    }

    public void reportTriple(String id, String type, String error) {
        Map<String, Object> params = new HashMap<>();
        params.put(StringTable._se_v1("").intern(), id);
        params.put(StringTable._se_v1("").intern(), type);
        params.put(StringTable._se_v1("").intern(), error);
        dispatch(StringTable._se_v1("").intern(), params);
    }
}
