/*
 * Stand-in for a Flutter plugin that GeneratedPluginRegistrant names and this tree lacks (not served).
 */
package filesystem;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FileSystemPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
