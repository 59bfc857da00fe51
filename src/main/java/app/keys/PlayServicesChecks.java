/*
 * Static checks that decide whether the services package is installed, correctly signed, new
 * enough and enabled, plus helpers for reading its resources and judging its error codes.
 * checkGooglePlayServices is the main path. It validates the caller's manifest meta-data and looks
 * up the services package, plus a second store package when the feature checks require it. It
 * verifies both signatures through GoogleSignatureVerifier, then compares versions and the enabled
 * flag, returning 0 on success or 1, 2, 3 or 9. isPlayServicesPossiblyUpdating relies on
 * isPackageInstalledAndEnabled, which also counts pending install sessions.
 */
package app.keys;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.UserManager;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import account.client.MetaDataLoader;
import account.client.Preconditions;

import app.compat.ApiLevel;
import app.compat.FeatureChecker;
import app.compat.VersionUtils;

import com.google.android.gms.common.GooglePlayServicesIncorrectManifestValueException;
import com.google.android.gms.common.GooglePlayServicesMissingManifestValueException;
import com.google.android.gms.common.R;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PlayServicesChecks {
    /**
     * The caller's manifest meta-data integer must equal this value, unless the caller is the
     * services package itself or sSkipPackageCheck is set.
     */
    public static final int playServicesVersionCode;
    public static final AtomicBoolean sRunningInTest;
    public static final AtomicBoolean sSkipPackageCheck;

    static {
        playServicesVersionCode = 12451000;
        sRunningInTest = new AtomicBoolean();
        sSkipPackageCheck = new AtomicBoolean();
    }

    public static String getErrorString(int statusCode) {
        return ResultStatus.statusCodeToString(statusCode);
    }

    /**
     * Returns null instead of throwing when the package is not installed; getRemoteResources does
     * the same.
     */
    public static Context getRemoteContext(Context context) {
        try {
            return context.createPackageContext(StringTable._se_v1("").intern(), 3);
        }
        catch(PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Resources getRemoteResources(Context context) {
        try {
            return context.getPackageManager().getResourcesForApplication(StringTable._se_v1("").intern());
        }
        catch(PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int checkGooglePlayServices(Context context, int requiredVersion) {
        int checkStorePackage;
        String tag = StringTable._se_v1("").intern();
        try {
            // Reading a library string resource only probes whether the resources are packaged; a
            // failure is logged and the check continues.
            context.getResources().getString(R.string.common_google_play_services_unknown_issue);
        }
        catch(Throwable e) {
            Log.e(tag, StringTable._se_v1("").intern());
        }

        String packageName = context.getPackageName();
        String servicesPackage = StringTable._se_v1("").intern();
        if(!servicesPackage.equals(packageName) && !PlayServicesChecks.sSkipPackageCheck.get()) {
            // A meta-data value of 0 is treated as missing and throws; any other value that
            // differs from playServicesVersionCode throws with that value.
            int manifestVersion = MetaDataLoader.getMetaDataInt(context);
            if(manifestVersion != 0) {
                if(manifestVersion != PlayServicesChecks.playServicesVersionCode) {
                    throw new GooglePlayServicesIncorrectManifestValueException(manifestVersion);
                }
            }
            else {
                throw new GooglePlayServicesMissingManifestValueException();
            }
        }

        // The store package is checked only when neither FeatureChecker test passes;
        // checkStorePackage acts as a boolean.
        if(!FeatureChecker.isFeatureAllowed(context) && !FeatureChecker.hasEitherFeature(context)) {
            checkStorePackage = 1;
        }
        else {
            checkStorePackage = 0;
        }
        Preconditions.checkArgument(requiredVersion >= 0);
        String callerPackage = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo storeInfo = null;
        if(checkStorePackage != 0) {
            try {
                // The store package is looked up before the services package, so a missing store
                // package yields 9 even when the services package is also absent.
                storeInfo = packageManager.getPackageInfo(StringTable._se_v1("").intern(), 8256);
            }
            catch(PackageManager.NameNotFoundException e) {
                Log.w(tag, String.valueOf(callerPackage).concat(StringTable._se_v1("").intern()));
                return 9;
            }
        }

        PackageInfo servicesInfo;
        try {
            servicesInfo = packageManager.getPackageInfo(servicesPackage, 64);
        }
        catch(PackageManager.NameNotFoundException e) {
            Log.w(tag, String.valueOf(callerPackage).concat(StringTable._se_v1("").intern()));
            return 1;
        }

        // Called only for its first-call side effect of registering the application context with
        // TokenRegistry; the returned instance is unused because isGoogleSigned is static.
        GoogleSignatureVerifier.getInstance(context);
        if(!GoogleSignatureVerifier.isGoogleSigned(servicesInfo, true)) {
            Log.w(tag, String.valueOf(callerPackage).concat(StringTable._se_v1("").intern()));
            return 9;
        }

        if(checkStorePackage != 0) {
            Preconditions.checkNotNull(storeInfo);
            if(!GoogleSignatureVerifier.isGoogleSigned(storeInfo, true)) {
                Log.w(tag, String.valueOf(callerPackage).concat(StringTable._se_v1("").intern()));
                return 9;
            }
        }

        // Without a store package the first clause short-circuits. With one, both packages must
        // share their first signature, otherwise the method falls through to return 9.
        if(checkStorePackage == 0 || storeInfo == null || (storeInfo.signatures[0].equals(servicesInfo.signatures[0]))) {
            if(VersionUtils.normalizeVersion(servicesInfo.versionCode) < VersionUtils.normalizeVersion(requiredVersion)) {
                int versionCode = servicesInfo.versionCode;
                Log.w(tag, StringTable._se_v1("").intern() + callerPackage
                        + StringTable._se_v1("").intern() + requiredVersion
                        + StringTable._se_v1("").intern() + versionCode);
                return 2;
            }
            ApplicationInfo applicationInfo = servicesInfo.applicationInfo;
            // The PackageInfo can lack applicationInfo, so it is fetched separately; if the
            // package vanished in between, 1 is returned as for a missing install.
            if(applicationInfo == null) {
                try {
                    applicationInfo = packageManager.getApplicationInfo(servicesPackage, 0);
                }
                catch(PackageManager.NameNotFoundException e) {
                    Log.wtf(tag, String.valueOf(callerPackage).concat(StringTable._se_v1("").intern()), e);
                    return 1;
                }
            }

            if(!applicationInfo.enabled) {
                return 3;
            }
            return 0;
        }

        Log.w(tag, String.valueOf(callerPackage).concat(StringTable._se_v1("").intern()));
        return 9;
    }

    public static boolean isPlayServicesPossiblyUpdating(Context context, int errorCode) {
        // 18 always counts as updating. 1 counts only if isPackageInstalledAndEnabled finds the
        // package installing, or installed and enabled. Every other code returns false.
        if(errorCode == 18) {
            return true;
        }

        if(errorCode == 1) {
            return PlayServicesChecks.isPackageInstalledAndEnabled(context, StringTable._se_v1("").intern());
        }

        return false;
    }

    public static boolean isAppRestricted(Context context) {
        // Application restrictions are read only on JELLY_BEAN_MR2 and later; older releases are
        // never treated as restricted.
        if(!ApiLevel.isAtLeastJellyBeanMr2()) {
            return false;
        }

        Object userManager = context.getSystemService(StringTable._se_v1("").intern());
        Preconditions.checkNotNull(userManager);
        BaseBundle restrictions = ((UserManager)userManager).getApplicationRestrictions(context.getPackageName());
        // The app counts as restricted only when the restrictions bundle maps the StringTable key
        // to exactly the StringTable value; a null bundle or a missing key means not restricted.
        if(restrictions != null && StringTable._se_v1("").intern().equals(restrictions.getString(StringTable._se_v1("").intern()))) {
            return true;
        }

        return false;
    }

    public static boolean isUserRecoverableCode(int code) {
        // These are exactly the nonzero results checkGooglePlayServices can return.
        switch (code) {
            case 1:
            case 2:
            case 3:
            case 9:
                return true;
            default:
        }

        return false;
    }

    public static boolean isPackageInstalledAndEnabled(Context context, String packageName) {
        boolean isServicesPackage = packageName.equals(StringTable._se_v1("").intern());

        if(ApiLevel.isAtLeastLollipop()) {
            List<PackageInstaller.SessionInfo> sessions;
            try {
                // If listing sessions throws, the method returns false at once without consulting
                // the PackageManager.
                sessions = context.getPackageManager().getPackageInstaller().getAllSessions();
            }
            catch(Exception e) {
                return false;
            }

            // A pending install session counts as installed
            Iterator<PackageInstaller.SessionInfo> iterator = sessions.iterator();
            while(iterator.hasNext()) {
                if(packageName.equals(iterator.next().getAppPackageName())) {
                    return true;
                }
            }
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 8192);
            // For the services package only the enabled flag matters; any other package must also
            // be enabled, and the caller must not be restricted according to isAppRestricted.
            if(isServicesPackage) {
                return applicationInfo.enabled;
            }

            if(applicationInfo.enabled && !PlayServicesChecks.isAppRestricted(context)) {
                return true;
            }
        }
        catch(PackageManager.NameNotFoundException e) {
        }

        // A missing package falls through to false.
        return false;
    }
}
