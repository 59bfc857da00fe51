/*
 * Stand-in for a Flutter plugin that GeneratedPluginRegistrant names and this tree lacks (not served).
 */
package contacts;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ContactsPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
