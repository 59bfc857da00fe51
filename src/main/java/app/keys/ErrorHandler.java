/*
 * Handles messages on a looper. A message with what equal to 1 asks PlayServicesAvailability for
 * the current services status and posts an error notification for known error codes; any other
 * code is only logged as a warning.
 */
package app.keys;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import handler.LooperHandler;

public final class ErrorHandler extends LooperHandler {
    public final PlayServicesAvailability availability;
    public final Context appContext;

    public ErrorHandler(PlayServicesAvailability availability, Context context) {
        // Binds to the calling thread's looper when it has one, else the main looper, so
        // construction also works on threads without a looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.availability = availability;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
            case 1: {
                int status = this.availability.getServicesAvailability(this.appContext);
                if(this.availability.isKnownErrorCode(status)) {
                    this.availability.showErrorNotification(this.appContext, status);
                }

                return;
            }

            default: {
                int what = message.what;
                String text = StringTable._se_v1("").intern() + what;
                Log.w(StringTable._se_v1("").intern(), text);
            }
        }
    }
}
