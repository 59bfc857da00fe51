/*
 * Answers whether the device reports certain system features by combining
 * PackageManager.hasSystemFeature lookups with API level checks from ApiLevel. Each lookup stores
 * its result in a public static Boolean on the first call, and later calls return that cached
 * value without asking the PackageManager again. isFeatureAllowed builds its answer from two of
 * these checks.
 */
package app.compat;

import android.content.Context;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.StringTable;

public abstract class FeatureChecker {
	
	public static boolean isSystemFeatureEnabled(Context context) {
		PackageManager pkm = context.getPackageManager();
		// Looked up once, then cached
		if (systemFeature == null)
			systemFeature = ApiLevel.v21() &&
					pkm. hasSystemFeature (StringTable._se_v1("") . intern ());
		return systemFeature;
	}
	
	public static boolean hasPackageManagerFeature(Context context) {
		return hasManagerFeature(context.getPackageManager());
	}
	
	public static boolean isFeatureAllowed(Context context) {
		// Java precedence groups this as (manager feature and not v11) or (device feature and (not
		// v21 or power constraints enabled)).
		return hasPackageManagerFeature(context) && !ApiLevel.v11() ||
				hasDeviceFeature(context) && (!ApiLevel.v21() || ApiLevel.shouldEnablePowerConstraints());
	}
	
	public static boolean hasDeviceFeature(Context context) {
		// Looked up once, then cached
		if (deviceFeature == null)
			deviceFeature = ApiLevel.v19() &&
					context.getPackageManager()
					.hasSystemFeature(StringTable._se_v1("") . intern ());
		return deviceFeature;
	}
	
	public static boolean hasEitherFeature(Context context) {
		// Looked up once, then cached
		if (eitherFeature == null)
			eitherFeature =
					context.getPackageManager(). hasSystemFeature (StringTable._se_v1("") . intern ()) ||
					context.getPackageManager().
					hasSystemFeature(StringTable._se_v1("") . intern ());
		return eitherFeature;
	}
	
	public static boolean hasManagerFeature(PackageManager pkm) {
		// Looked up once, then cached
		if (managerFeature == null)
			managerFeature = ApiLevel.isManagerFeatureLevel() &&
					pkm. hasSystemFeature (StringTable._se_v1("") . intern ());
		return managerFeature;
	}
	
	/**
	 * Null means not yet computed. Once set, the first call's answer is reused whatever Context or
	 * PackageManager later callers pass.
	 */
	public static Boolean systemFeature;
	
	public static Boolean deviceFeature;
	public static Boolean eitherFeature;
	
	public static Boolean managerFeature;
}
