/*
 * Maps Play services status codes to resolution intents and pending intents, and answers
 * availability queries by delegating to PlayServicesChecks. getResolutionIntent picks one of three
 * intent shapes by code, createPendingIntent wraps its result for an activity launch, and
 * getServicesAvailability checks against the version captured at class load, reporting 18 when
 * services may be updating.
 */
package app.keys;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import app.compat.FeatureChecker;
import packages.AppLabelSource;
import platform.PendingIntentFlags;

public class PlayServicesUtil {

	public static final PlayServicesUtil INSTANCE;

	/**
	 * Read once from PlayServicesChecks in the static block; it is the default version for
	 * availability checks and is also embedded in the query built by getResolutionIntent.
	 */
	public static final int GOOGLE_PLAY_SERVICES_VERSION;

	public Intent getResolutionIntent(final Context context, final int n, final String s) {
		final String target = StringTable._se_v1("").intern();
		// Codes 1 and 2 take the last two branches, code 3 gets a data URI built from target, and
		// every other code returns null, which callers treat as no resolution.
		if (n != 1 && n != 2) {
			if (n != 3) {
				return null;
			}
			final Uri uri = Uri.fromParts(StringTable._se_v1("").intern(), target, (String)null);
			final Intent intent = new Intent(StringTable._se_v1("").intern());
			intent.setData(uri);
			return intent;
		}
		else if (context != null && FeatureChecker.isFeatureAllowed(context)) {
			final Intent intent2 = new Intent(StringTable._se_v1("").intern());
			intent2.setPackage(StringTable._se_v1("").intern());
			return intent2;
		}
		else {
			// The extra is a prefix and the version, then s, the package name and the app version
			// code, each field preceded by the separator; missing pieces leave empty fields but
			// keep every separator, so a null context with empty s gives the prefix and version
			// followed by three separators.
			final StringBuilder sb = new StringBuilder();
			sb.append(StringTable._se_v1("").intern());
			sb.append(PlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION);
			final String separator = StringTable._se_v1("").intern();
			sb.append(separator);
			if (!TextUtils.isEmpty(s)) {
				sb.append(s);
			}
			sb.append(separator);
			if (context != null) {
				sb.append(context.getPackageName());
			}
			sb.append(separator);
			if (context != null) {
				// A NameNotFoundException leaves the last field empty instead of failing the whole
				// intent.
				try {
					sb.append(AppLabelSource.getPackageManager(context).getPackageInfo(context.getPackageName(), 0).versionCode);
				}
				catch (final PackageManager.NameNotFoundException ex) {}
			}
			final String extra = sb.toString();
			final Intent intent3 = new Intent(StringTable._se_v1("").intern());
			final Uri.Builder uriBuilder = Uri.parse(StringTable._se_v1("").intern()).buildUpon().appendQueryParameter(StringTable._se_v1("").intern(), target);
			if (!TextUtils.isEmpty(extra)) {
				uriBuilder.appendQueryParameter(StringTable._se_v1("").intern(), extra);
			}
			intent3.setData(uriBuilder.build());
			intent3.setPackage(StringTable._se_v1("").intern());
			intent3.addFlags(524288);
			return intent3;
		}
	}

	public PendingIntent getErrorResolutionPendingIntent(final Context context, final int n, final int n2) {
		return this.createPendingIntent(context, n, n2, (String)null);
	}

	public PendingIntent createPendingIntent(final Context context, final int n, final int n2, final String s) {
		final Intent resolutionIntent = this.getResolutionIntent(context, n, s);
		// No intent for the code means no pending intent; n2 becomes the request code.
		if (resolutionIntent == null) {
			return null;
		}
		return PendingIntent.getActivity(context, n2, resolutionIntent, PendingIntentFlags.MUTABILITY_FLAG | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public String getErrorString(int n) {
		return PlayServicesChecks.getErrorString(n);
	}

	public int getServicesAvailability(final Context context) {
		return this.getServicesAvailabilityForVersion(context, PlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION);
	}

	public int getServicesAvailabilityForVersion(final Context context, final int n) {
		final int checkGooglePlayServices = PlayServicesChecks.checkGooglePlayServices(context, n);
		// When the checks say services may be updating, 18 replaces whatever code the check
		// returned.
		if (PlayServicesChecks.isPlayServicesPossiblyUpdating(context, checkGooglePlayServices)) {
			return 18;
		}
		return checkGooglePlayServices;
	}

	public boolean isPackageAvailable(final Context context, final String s) {
		return PlayServicesChecks.isPackageInstalledAndEnabled(context, s);
	}

	public boolean isKnownErrorCode(final int n) {
		return PlayServicesChecks.isUserRecoverableCode(n);
	}

	static {
		// Set before INSTANCE is created, so the instance never sees an unset version.
		GOOGLE_PLAY_SERVICES_VERSION = PlayServicesChecks.playServicesVersionCode;
		INSTANCE = new PlayServicesUtil();
	}
}
