/*
 * Extends the availability helper with user-facing handling of Play services error codes: it
 * builds alert dialogs, progress dialogs and system notifications that lead the user to a
 * resolution intent. Dialog paths go from getResolutionIntent into an IntentClickListener, then
 * into createErrorDialog, then into showDialogFragment, which hosts the dialog in a support or
 * framework fragment. Notification paths go through createPendingIntent or a ResultStatus
 * resolution into postNotification, which for code 18 schedules a delayed ErrorHandler message
 * instead of notifying. One shared instance is created in the static initializer, and the cached
 * notification channel id is read under LOCK.
 */
package app.keys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import apkmanager.stringen.v1.StringTable;

import com.google.android.gms.base.R;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.zabx;

import app.api.FailureCallback;
import app.api.FragmentHost;

import account.client.GoogleErrorMessages;
import account.client.IntentClickListener;
import account.client.Preconditions;

import app.compat.ApiLevel;
import app.compat.FeatureChecker;

import platform.PendingIntentFlags;
import platform.ReceiverRegistrar;

public class PlayServicesAvailability extends PlayServicesUtil {

	/**
	 * Monitor guarding reads of notificationChannelId; postNotification copies the field under it
	 * before deciding whether a channel must be created.
	 */
	public static final Object LOCK = new Object();
	
    /**
     * Shared instance built in the static block at the end of the class; getInstance returns it.
     */
    public static final PlayServicesAvailability INSTANCE;
    
    /**
     * Copied from the parent's version constant during class initialization, so it equals the
     * version that getServicesAvailability checks against.
     */
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE;
    
	/**
	 * Channel id used on Android O and later; while it is null, postNotification falls back to a
	 * default id and creates or renames that channel first.
	 */
	public String notificationChannelId;
    
	public static PlayServicesAvailability getInstance() {
		return PlayServicesAvailability.INSTANCE;
	}

	/**
	 * The overrides below only delegate to PlayServicesUtil, so the behaviour for each code is
	 * defined there.
	 */
	@Override
	public Intent getResolutionIntent(final Context context, final int n, final String s) {
		return super.getResolutionIntent(context,n, s);
	}
	
	@Override
	public PendingIntent getErrorResolutionPendingIntent(final Context context, final int n, final int n2) {
		return super.getErrorResolutionPendingIntent(context,n, n2);
	}

	@Override
	public final String getErrorString(final int n) {
		return super.getErrorString(n);
	}

	@Override
	public int getServicesAvailability(final Context context) {
		return super.getServicesAvailability(context);
	}

	@Override
	public int getServicesAvailabilityForVersion(final Context context, final int n) {
		return super.getServicesAvailabilityForVersion(context,n);
	}

	@Override
	public final boolean isKnownErrorCode(final int n) {
		return super.isKnownErrorCode(n);
	}

	public Dialog getErrorDialog(final Activity activity, final int n, final int n2, final DialogInterface.OnCancelListener onCancelListener) {
		// Returns null when code n is 0, by createErrorDialog's rule; n2 goes to the click
		// listener together with the activity, and the resolution intent itself is null for codes
		// other than 1, 2 and 3.
		return this.createErrorDialog(activity, n, IntentClickListener.forActivity(activity, this.getResolutionIntent(activity, n, StringTable._se_v1("").intern()), n2), onCancelListener, (DialogInterface.OnClickListener)null);
	}
	
	/**
	 * Prefers the status's own pending intent; otherwise it builds one from the status code with
	 * request code 0, which is null when getResolutionIntent yields no intent.
	 */
	public PendingIntent getResolutionPendingIntent(final Context context, final ResultStatus status) {
		if (status.hasResolution()) {
			return status.getPendingIntent();
		}
		return this.getErrorResolutionPendingIntent(context, status.getStatusCode(), 0);
	}
	
    public boolean showErrorDialogIfAvailable(final Activity activity, final int n, final int n2, final DialogInterface.OnCancelListener onCancelListener) {
        final Dialog errorDialog = this.getErrorDialog(activity, n, n2, onCancelListener);
        // A null dialog only happens for code 0, so nothing is shown and false tells the caller
        // that no UI appeared.
        if (errorDialog == null) {
            return false;
        }
        this.showDialogFragment(activity, errorDialog, StringTable._se_v1("").intern(), onCancelListener);
        return true;
    }
	
    public void showErrorNotification(final Context context, final int n) {
        // Uses request code 0; for codes without a resolution intent the pending intent is null
        // and postNotification posts nothing, except that code 18 is still deferred.
        this.postNotification(context, n, (String)null, this.createPendingIntent(context, n, 0, StringTable._se_v1("").intern()));
    }
    
	/**
	 * Dialog
	 */

    public final Dialog createErrorDialog(Context context, int n, IntentClickListener clickListener, DialogInterface.OnCancelListener cancelListener, DialogInterface.OnClickListener onClickListener) {
        // Code 0 gets no dialog; every other code gets one, even when it has no button text or
        // title.
        if (n == 0) {
            return null;
        }
        TypedValue value = new TypedValue();
        // The theme's alert dialog attribute is resolved to its resource entry name; a match with
        // the expected name selects the builder constructor with theme argument 5, otherwise the
        // default-themed builder is used.
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        String resourceEntryName = context.getResources().getResourceEntryName(value.resourceId);
        AlertDialog.Builder builder = null;
        if (StringTable._se_v1("").intern().equals(resourceEntryName)) {
            builder = new AlertDialog.Builder(context, 5);
        }
        if (builder == null) {
            builder = new AlertDialog.Builder(context);
        }
        builder.setMessage(GoogleErrorMessages.getErrorMessage(context, n));
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        String errorButtonText = GoogleErrorMessages.getErrorButtonText(context, n);
        if (errorButtonText != null) {
            // A supplied clickListener replaces onClickListener as the positive button handler,
            // and the button appears only if the code has button text.
            if (clickListener != null) {
                onClickListener = (DialogInterface.OnClickListener)clickListener;
            }
            builder.setPositiveButton(errorButtonText, onClickListener);
        }
        String notificationTitle = GoogleErrorMessages.getNotificationTitle(context, n);
        // The title is optional and only set when the code has a notification title.
        if (notificationTitle != null) {
            builder.setTitle(notificationTitle);
        }
        final String format = StringTable._se_v1("").intern();
        final Object[] args = { n };
        final String message = String.format(format, args);
        final IllegalArgumentException t = new IllegalArgumentException();
        final String tag = StringTable._se_v1("").intern();
        final Throwable trace = t;
        // A warning with a fresh exception is logged for every dialog built, so the log carries
        // the call stack that requested it.
        Log.w(tag, message, trace);
        return builder.create();
    }
    
    public final Dialog createProgressDialog(final Activity activity, final DialogInterface.OnCancelListener onCancelListener) {
        // An indeterminate spinner is the dialog's only view, and the message is the text for code
        // 18.
        final ProgressBar progressBar = new ProgressBar(activity, (AttributeSet)null, 16842873);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(progressBar);
        builder.setMessage(GoogleErrorMessages.getErrorMessage(activity, 18));
        builder.setPositiveButton("", (DialogInterface.OnClickListener)null);
        final AlertDialog create = builder.create();
        // Unlike createErrorDialog, this method shows the dialog itself before returning it, with
        // the given cancel listener.
        this.showDialogFragment(activity, create, StringTable._se_v1("").intern(), onCancelListener);
        return create;
    }
    
    public final zabx registerPackageListener(final Context context, final FailureCallback failureCallback) {
        // Registers a receiver for a broadcast action filtered by data scheme, then checks whether
        // the package is installed and enabled.
        final IntentFilter intentFilter = new IntentFilter(StringTable._se_v1("").intern());
        intentFilter.addDataScheme(StringTable._se_v1("").intern());
        final zabx receiver = new zabx(failureCallback);
        ReceiverRegistrar.register(context, receiver, intentFilter);
        receiver.a(context);
        // If the package is unavailable, the callback is told at once, b() is called on the
        // receiver and null is returned, so callers must handle a null result.
        if (!this.isPackageAvailable(context, StringTable._se_v1("").intern())) {
            failureCallback.onUnavailable();
            receiver.b();
            return null;
        }
        return receiver;
    }
    
    public final void showDialogFragment(Activity activity, final Dialog dialog, final String s, final DialogInterface.OnCancelListener onCancelListener) {
        // Falls back to the framework fragment manager when the support library is missing
        fallback: {
            // A NoClassDefFoundError from the instanceof check means FragmentActivity cannot be
            // loaded, and it is handled like an activity of another type.
            try {
                if (!(activity instanceof FragmentActivity)) {
                    break fallback;
                }
            }
            catch (final NoClassDefFoundError noClassDefFoundError) {
                break fallback;
            }
            // The tag s is passed to show so the fragment manager can find the dialog fragment
            // later.
            final FragmentManager supportFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
            SupportErrorDialogFragment.newInstance(dialog, onCancelListener).show(supportFragmentManager, s);
            return;
        }
        // Framework path, taken for activities that are not FragmentActivity instances.
        final android.app.FragmentManager fragmentManager = activity.getFragmentManager();
        ErrorDialogFragment.newInstance(dialog, onCancelListener).show(fragmentManager, s);
    }
    
    public final void postNotification(final Context context, final int n, final String s, final PendingIntent pendingIntent) {
        final String format = StringTable._se_v1("").intern();
        final Object[] args = { n, null };
        final String message = String.format(format, args);
        final IllegalArgumentException t = new IllegalArgumentException();
        final String tag = StringTable._se_v1("").intern();
        final Throwable trace = t;
        Log.w(tag, message, trace);
        // Code 18 skips the notification and goes to scheduleDelayedMessage; any other code
        // without a pending intent returns after logging, so nothing is posted.
        if (n != 18) {
            if (pendingIntent == null) {
                if (n == 6) {
                    Log.w("", "");
                }
                return;
            }
            final String notificationTicker = GoogleErrorMessages.getNotificationTicker(context, n);
            final String detailedErrorMessage = GoogleErrorMessages.getDetailedErrorMessage(context, n);
            final Resources resources = context.getResources();
            final NotificationManager notificationManager = (NotificationManager)Preconditions.checkNotNull(context.getSystemService(StringTable._se_v1("").intern()));
            final NotificationCompat.Builder style = new NotificationCompat.Builder(context).setLocalOnly(true).setAutoCancel(true).setContentTitle(notificationTicker).setStyle(new NotificationCompat.BigTextStyle().bigText(detailedErrorMessage));
            // When the package manager feature check passes, the notification uses the app icon
            // and priority 2 and either offers an open-on-phone action or opens the intent on tap;
            // otherwise a ticker-style notification with the fixed icon, a timestamp and the
            // detail text is built.
            if (FeatureChecker.hasPackageManagerFeature(context)) {
                Preconditions.checkState(ApiLevel.isAtLeastWearVersion());
                style.setSmallIcon(context.getApplicationInfo().icon).setPriority(2);
                if (FeatureChecker.isFeatureAllowed(context)) {
                    style.addAction(R.drawable.common_full_open_on_phone, resources.getString(R.string.common_open_on_phone), pendingIntent);
                }
                else {
                    style.setContentIntent(pendingIntent);
                }
            }
            else {
                style.setSmallIcon(17301642).setTicker(resources.getString(R.string.common_google_play_services_notification_ticker)).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setContentText(detailedErrorMessage);
            }
            if (ApiLevel.isAtLeastOreo()) {
                Preconditions.checkState(ApiLevel.isAtLeastOreo());
                String channelId;
                // The id is copied into a local under LOCK so the rest of the method works on one
                // value even if the field changes meanwhile.
                synchronized (PlayServicesAvailability.LOCK) {
                    channelId = this.notificationChannelId;
                }
                // Without a configured id, the default channel is created at high importance when
                // absent, or re-registered when its stored name differs from the current localized
                // name, which updates the visible name after a locale change.
                if (channelId == null) {
                    channelId = StringTable._se_v1("").intern();
                    final NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
                    final String channelName = context.getResources().getString(R.string.common_google_play_services_notification_channel_name);
                    if (notificationChannel == null) {
                        notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH));
                    }
                    else {
                        final boolean contentEquals = channelName.contentEquals(notificationChannel.getName());
                        if (!contentEquals) {
                            notificationChannel.setName(channelName);
                            notificationManager.createNotificationChannel(notificationChannel);
                        }
                    }
                }
                style.setChannelId(channelId);
            }
            final Notification build = style.build();
            int notificationId;
            // Codes 1, 2 and 3 share one notification id and all other codes share another, so a
            // newer notification in the same group replaces the older one instead of stacking.
            if (n != 1 && n != 2 && n != 3) {
                notificationId = 39789;
            }
            else {
                PlayServicesChecks.sRunningInTest.set(false);
                notificationId = 10436;
            }
            notificationManager.notify(notificationId, build);
        }
        else {
            this.scheduleDelayedMessage(context);
        }
    }
    
    public final void scheduleDelayedMessage(final Context context) {
        // Sends message 1 to a new ErrorHandler after 120000 ms, that is two minutes.
        new ErrorHandler(this, context).sendEmptyMessageDelayed(1, 120000L);
    }
    
    public final boolean showErrorDialogForFragment(final Activity activity, final FragmentHost fragmentHost, final int n, final int n2, final DialogInterface.OnCancelListener onCancelListener) {
        // Same as getErrorDialog, except that the click listener starts the resolution from the
        // fragment host with the fixed request code 2.
        final Dialog dialog = this.createErrorDialog(activity, n, IntentClickListener.forFragment(fragmentHost, this.getResolutionIntent(activity, n, StringTable._se_v1("").intern()), 2), onCancelListener, (DialogInterface.OnClickListener)null);
        if (dialog == null) {
            return false;
        }
        this.showDialogFragment(activity, dialog, StringTable._se_v1("").intern(), onCancelListener);
        return true;
    }
    
    public final boolean showResolutionNotification(final Context context, final ResultStatus resultStatus, final int n) {
        // Restricted apps get no notification; otherwise the resolution is wrapped through
        // GoogleApiActivity.a with n and true into a pending intent at request code 0 with
        // FLAG_UPDATE_CURRENT and the mutability flag, and true means postNotification was called.
        if (!PlayServicesChecks.isAppRestricted(context)) {
            final PendingIntent resolutionPendingIntent = this.getResolutionPendingIntent(context, resultStatus);
            if (resolutionPendingIntent != null) {
                this.postNotification(context, resultStatus.getStatusCode(), null, PendingIntent.getActivity(context, 0, GoogleApiActivity.a(context, resolutionPendingIntent, n, true), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntentFlags.MUTABILITY_FLAG));
                return true;
            }
        }
        return false;
    }
	
    static {
        // PlayServicesUtil is initialized before this subclass, so its version constant is already
        // set when it is copied here.
        INSTANCE = new PlayServicesAvailability();
        GOOGLE_PLAY_SERVICES_VERSION_CODE = PlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION;
    }
}
