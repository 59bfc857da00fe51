/*
 * Stand-in for the Flutter embedding (not served): in-process, no Dart VM and no byte codec.
 */
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Hands the call to the Dart side's handler of this channel, if there is one. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        MethodCallHandler dart = messenger.getDartHandler(name);
        if (dart == null) {
            if (callback != null) {
                callback.notImplemented();
            }
            return;
        }
        // The Dart handler runs at once on the caller's thread and gets the argument object
        // itself, unlike Flutter, which encodes the call and delivers it and its reply
        // asynchronously.
        dart.onMethodCall(new MethodCall(method, arguments), callback != null ? callback : new Result() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
