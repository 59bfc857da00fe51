/* Stand-in for androidx.fragment's FragmentActivity (not served): an Activity whose support manager is its own. */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
