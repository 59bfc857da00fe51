/* Stand-in for the Play-services-style client's dialog action that starts an intent from a lifecycle fragment (not served). */
package account.client;

import android.content.Intent;

import app.api.FragmentHost;

public final class FragmentIntentAction extends IntentClickListener {
    private final Intent intent;
    private final FragmentHost fragment;
    private final int requestCode;

    public FragmentIntentAction(Intent intent, FragmentHost fragment, int requestCode) {
        this.intent = intent;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void perform() {
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
