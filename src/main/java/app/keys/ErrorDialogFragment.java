/*
 * Wraps a caller-built Dialog in a DialogFragment so a FragmentManager can show it, and passes
 * cancel events to an optional listener. Only newInstance sets the dialog. When that field is
 * null, as after the framework rebuilds the fragment through its no-argument constructor,
 * onCreateDialog turns off dialog showing and returns an empty AlertDialog.
 */
package app.keys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import account.client.Preconditions;
import apkmanager.stringen.v1.StringTable;

public class ErrorDialogFragment extends DialogFragment {
	public Dialog dialog;
	public Dialog fallbackDialog;
	public DialogInterface.OnCancelListener cancelListener;

	public static ErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener listener) {
		ErrorDialogFragment fragment = new ErrorDialogFragment();
		Dialog dialog2 = (Dialog) Preconditions.checkNotNullWithMessage(dialog, StringTable._se_v1("").intern());
		// Both listeners are cleared because the fragment takes over cancel and dismiss handling.
		// Cancels then reach cancelListener through onCancel.
		dialog2.setOnCancelListener(null);
		dialog2.setOnDismissListener(null);
		fragment.dialog = dialog2;
		if (listener != null) {
			fragment.cancelListener = listener;
		}
		return fragment;
	}

	public void onCancel(DialogInterface dialogInterface) {
		DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
		if (onCancelListener != null) {
			onCancelListener.onCancel(dialogInterface);
		}
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = this.dialog;
		if (dialog != null) {
			return dialog;
		}
		setShowsDialog(false);
		if (this.fallbackDialog == null) {
			// The empty AlertDialog is cached, so repeated calls return the same instance.
			// getActivity must be non-null at this point.
			this.fallbackDialog = new AlertDialog.Builder((Context) Preconditions.checkNotNull(getActivity())).create();
		}
		return this.fallbackDialog;
	}

	public void show(FragmentManager manager, String str) {
		super.show(manager, str);
	}
}
