/*
 * Stand-in for a Flutter plugin that GeneratedPluginRegistrant names and this tree lacks (not served).
 */
package account;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class IAccountService implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
