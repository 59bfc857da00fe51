/*
 * Supplies Flutter with live-room views: each create call builds a new PlayerPlatformView bound to
 * the stored messenger and the requested view id, and ignores the args object.
 */
package app.media;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

/** Creates the live-room view for each view Dart asks for. */
public class PlatformViewFactory extends io.flutter.plugin.platform.PlatformViewFactory {
    public final BinaryMessenger messenger;

    public PlatformViewFactory(BinaryMessenger messenger) {
        super(null);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new PlayerPlatformView(context, messenger, viewId);
    }
}
