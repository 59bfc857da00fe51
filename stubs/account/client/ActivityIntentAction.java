/* Stand-in for the Play-services-style client's dialog action that starts an intent from an activity (not served). */
package account.client;

import android.app.Activity;
import android.content.Intent;

public final class ActivityIntentAction extends IntentClickListener {
    private final Intent intent;
    private final Activity activity;
    private final int requestCode;

    public ActivityIntentAction(Intent intent, Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void perform() {
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
