/*
 * Stand-in for the Flutter embedding (not served): in-process, no Dart VM and no byte codec.
 */
package io.flutter.plugin.common;

/**
 * Keeps one handler per channel name on each side: the platform side's (a MethodCallHandler,
 * a BasicMessageChannel.MessageHandler or an EventChannel.StreamHandler) and the Dart side's,
 * which receives what the platform sends. A later registration replaces an earlier one.
 */
public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);

    Object getMessageHandler(String channel);

    void setDartHandler(String channel, MethodChannel.MethodCallHandler handler);

    MethodChannel.MethodCallHandler getDartHandler(String channel);
}
