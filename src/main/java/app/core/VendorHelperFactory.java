/*
 * Picks an IdProvider for the running device. createVendorHelper lower-cases the reported
 * manufacturer and compares it with names from the string table. When nothing matches, it checks
 * for an installed package and then probes several system properties through reflection. If every
 * probe fails it returns BaseVendorHelper. Both helper methods swallow their failures and return
 * null or false, so a probe that errors just moves on to the next check.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import java.lang.reflect.Method;

public abstract class VendorHelperFactory {

    public static String invokeSystemProperty(String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName(StringTable._se_v1("").intern());
            Method method = systemProperties.getMethod(StringTable._se_v1("").intern(), String.class, String.class);
            // The class and a two-String method are looked up by name at run time. A missing class
            // or method, an access error, or a non-String result (ClassCastException) prints the
            // stack trace and returns null. Callers must therefore handle null apart from the
            // default value.
            Object result = method.invoke(systemProperties, key, defaultValue);
            return (String) result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only whether the lookup throws matters; the returned package info is discarded.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static IdProvider createVendorHelper(Context context) {
        // The comparisons use equals, which is case-sensitive, so the table names must be lower
        // case to match the lower-cased manufacturer.
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        if (manufacturer.equals(StringTable._se_v1("").intern())
                || manufacturer.equals(StringTable._se_v1("").intern())) {
            return  new SettingsIdProvider();
        } else if (manufacturer.equals(StringTable._se_v1("").intern())) {
            // This manufacturer gets IdServiceProvider only when its service package is present,
            // and SettingsIdProvider otherwise.
            if (IdServiceProvider.isServicePackageAvailable(context)) {
                return  new IdServiceProvider();
            } else {
                return  new SettingsIdProvider();
            }
        } else if (manufacturer.equals(StringTable._se_v1("").intern())
                || manufacturer.equals(StringTable._se_v1("").intern())
                || manufacturer.equals(StringTable._se_v1("").intern())
                || manufacturer.equals(StringTable._se_v1("").intern())) {
            return  new ReflectiveIdProvider();
        } else if (manufacturer.equals(StringTable._se_v1("").intern())) {
            return  new ProviderInfoReader();
        } else if (manufacturer.equals(StringTable._se_v1("").intern())
                || manufacturer.equals(StringTable._se_v1("").intern())
                || manufacturer.equals(StringTable._se_v1("").intern())) {
            return  new SignatureIdProvider(context);
        } else if (manufacturer.equals(StringTable._se_v1("").intern())
                || manufacturer.equals(StringTable._se_v1("").intern())
                || manufacturer.equals(StringTable._se_v1("").intern())
                || manufacturer.equals(StringTable._se_v1("").intern())) {
            return  new ServiceIdClient();
        } else if (manufacturer.equals(StringTable._se_v1("").intern())) {
            return  new BoundServiceFetcher();
        } else if (manufacturer.equals(StringTable._se_v1("").intern())
                || manufacturer.equals(StringTable._se_v1("").intern())) {
            return  new VendorServiceIdClient();
        } else if (manufacturer.equals(StringTable._se_v1("").intern())) {
            return  new ProviderIdReader();
        } else if (manufacturer.equals(StringTable._se_v1("").intern())) {
            return  new RemoteIdProvider();
        } else if (manufacturer.equals(StringTable._se_v1("").intern())) {
            return  new PlainVendorHelper();
        } else {
            // The fallback checks run in order and the first hit wins, so a device with this
            // package installed never reaches the property probes.
            if (isPackageInstalled(context, StringTable._se_v1("").intern())) {
                return  new PackageVendorHelper();
            }

            String buildId = invokeSystemProperty(StringTable._se_v1("").intern(), "");
            // A failed lookup returns null, which fails this check and falls through to the next.
            if (buildId != null && buildId.equalsIgnoreCase(StringTable._se_v1("").intern())) {
                return  new RemoteIdProvider();
            }

            String versionKey = StringTable._se_v1("").intern();
            String defaultVersion = StringTable._se_v1("").intern();
            String version = invokeSystemProperty(versionKey, defaultVersion);
            // This probe passes a non-empty default, so it matches only when the property holds
            // some other value. For example, an unset property returns the default itself and is
            // skipped.
            if (version != null && !version.equalsIgnoreCase(defaultVersion)) {
                return  new RemoteIdProvider();
            }

            // Each remaining probe tests only whether a property is non-empty. They map to the
            // same providers as the manufacturer branches above; the second, for instance, repeats
            // the service-package choice.
            if (!TextUtils.isEmpty(invokeSystemProperty(StringTable._se_v1("").intern(), ""))
                    || !TextUtils.isEmpty(invokeSystemProperty(StringTable._se_v1("").intern(), ""))) {
                return  new SettingsIdProvider();
            } else if (!TextUtils.isEmpty(invokeSystemProperty(StringTable._se_v1("").intern(), ""))) {
                if (IdServiceProvider.isServicePackageAvailable(context)) {
                    return  new IdServiceProvider();
                } else {
                    return  new SettingsIdProvider();
                }
            } else if (!TextUtils.isEmpty(invokeSystemProperty(StringTable._se_v1("").intern(), ""))) {
                return  new ReflectiveIdProvider();
            } else if (!TextUtils.isEmpty(invokeSystemProperty(StringTable._se_v1("").intern(), ""))) {
                return  new ProviderInfoReader();
            } else if (!TextUtils.isEmpty(invokeSystemProperty(StringTable._se_v1("").intern(), ""))) {
                return  new SignatureIdProvider(context);
            }
            // Reached only when no manufacturer name, package or property probe matched.
            return  new BaseVendorHelper();
        }
    }
}
