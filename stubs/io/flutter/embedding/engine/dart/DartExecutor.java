/*
 * Stand-in for the Flutter embedding (not served): in-process, no Dart VM and no byte codec.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Reading a handler back exists only in this stub, as does the Dart-side map; Flutter's
     * BinaryMessenger has neither.
     */
    @Override
    public Object getMessageHandler(String channel) {
        return handlers.get(channel);
    }

    @Override
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    @Override
    public MethodChannel.MethodCallHandler getDartHandler(String channel) {
        return dartHandlers.get(channel);
    }
}
