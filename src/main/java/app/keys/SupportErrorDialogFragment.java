/*
 * Wraps a prebuilt Dialog in a support DialogFragment so a FragmentManager can show it, forwarding
 * cancellation to an optional listener.
 */
package app.keys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import apkmanager.stringen.v1.StringTable;

import account.client.Preconditions;

public class SupportErrorDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public Dialog fallbackDialog;

    public static SupportErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener onCancelListener) {
        SupportErrorDialogFragment fragment = new SupportErrorDialogFragment();
        Dialog dialog1 = (Dialog)Preconditions.checkNotNullWithMessage(dialog, StringTable._se_v1("").intern());
        // The dialog's own cancel and dismiss listeners are cleared, so cancellation reaches the
        // caller only through the fragment's onCancel and the stored cancelListener.
        dialog1.setOnCancelListener(null);
        dialog1.setOnDismissListener(null);
        fragment.dialog = dialog1;
        if (onCancelListener != null) {
            fragment.cancelListener = onCancelListener;
        }
        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener listener = this.cancelListener;
        if(listener != null) {
            listener.onCancel(dialogInterface);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog1;
        Dialog dialog = this.dialog;
        // The dialog field is set only by newInstance, so a fragment built another way, such as
        // through its no-argument constructor, has none. In that case it stops showing as a dialog
        // and returns one empty AlertDialog, created once and reused.
        if (dialog == null) {
            this.setShowsDialog(false);
            if (this.fallbackDialog == null) {
                this.fallbackDialog = new AlertDialog.Builder((Context) Preconditions.checkNotNull(this.getContext())).create();
            }
            dialog1 = this.fallbackDialog;
        } else {
            dialog1 = dialog;
        }
        return dialog1;
    }

    @Override
    public void show(FragmentManager fragmentManager, String string2) {
        super.show(fragmentManager, string2);
    }
}
