/*
 * Stand-in for androidx.fragment's DialogFragment (not served): the framework's DialogFragment does the same work,
 * shown through the framework manager behind the androidx one.
 */
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {
    public void show(FragmentManager manager, String tag) {
        super.show(manager.manager, tag);
    }
}
