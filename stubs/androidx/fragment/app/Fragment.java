/*
 * Stand-in for androidx.fragment's Fragment (not served): the framework's Fragment does the same lifecycle work,
 * so this one is that class under the androidx name.
 */
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
