// Stand-in for the image pipeline's controller listener (an AAR, not usable here): the six callbacks
// that CompositeLogger fans out to its loggers.
package logging;

import android.graphics.drawable.Animatable;

public interface Logger {
    void logDebug(String tag, Object data);

    void logFailure(String tag, Throwable t);

    void logError(String tag, Object content);

    void logEvent(String tag, Object data, Animatable state);

    void logInfo(String data);

    void logWarning(String tag, Throwable t);
}
