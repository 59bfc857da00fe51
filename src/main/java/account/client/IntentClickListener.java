/*
 * Dialog click listeners that start an Intent with a request code, built for an Activity or a
 * FragmentHost through the two factory methods. onClick runs the subclass's perform, logs an
 * ActivityNotFoundException instead of passing it on, and dismisses the dialog whatever the
 * outcome.
 */
package account.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.api.FragmentHost;
import apkmanager.stringen.v1.StringTable;

public abstract class IntentClickListener implements DialogInterface.OnClickListener {

    public static IntentClickListener forActivity(Activity activity, Intent intent, int requestCode) {
        return new ActivityIntentAction(intent, activity, requestCode);
    }

    public static IntentClickListener forFragment(FragmentHost fragmentHost, Intent intent, int requestCode) {
        return new FragmentIntentAction(intent, fragmentHost, requestCode);
    }

    /**
     * Subclasses start the intent here; an ActivityNotFoundException thrown from it is caught in
     * onClick.
     */
    public abstract void perform();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            perform();
        } catch (ActivityNotFoundException e) {
            String defaultMessage = StringTable._se_v1("").intern();
            String matchedMessage = StringTable._se_v1("").intern();
            // The logged message is chosen by whether Build.FINGERPRINT contains a fixed
            // substring; otherwise the default message is used.
            String msg = Build.FINGERPRINT.contains(StringTable._se_v1("").intern()) ? matchedMessage : defaultMessage;
            Log.e(StringTable._se_v1("").intern(), msg, e);
        } finally {
            // Dismissal sits in finally, so the dialog closes even when no activity handles the
            // intent; other runtime exceptions still propagate after the dismissal.
            dialogInterface.dismiss();
        }
    }
}
