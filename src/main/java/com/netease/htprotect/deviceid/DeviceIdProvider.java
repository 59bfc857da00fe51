/*
 * Resolves an IdInfo, an id plus a limited flag, for a package chosen by PackageResolver, using
 * one of three sources. readIdInfo first tries two Settings.Global strings; when both are present
 * it returns them and queues an IdRefreshTask on the shared executor. Otherwise a meta-data
 * version read from the resolved package picks the route. A version of at least 30462100 that also
 * passes a signature-or-system check on the provider authority selects a ContentProvider query,
 * and anything else binds to the package's service. getIdInfo uses the same routing without the
 * Settings shortcut, and getDeviceId returns only the id.
 */
package com.netease.htprotect.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;
import app.core.IdentityFetcher;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DeviceIdProvider {

    /**
     * Keeps no idle threads (core size 0, 60-second keep-alive). With a core size of zero, one
     * worker drains a queue of up to 2048 tasks. Extra workers, up to 3, start only once the queue
     * is full, and DiscardPolicy then drops further tasks silently.
     */
    public static final ThreadPoolExecutor executor;
    /**
     * Built once from three StringTable parts (scheme, authority, path); every provider check and
     * query uses this single URI.
     */
    private static final Uri providerUri;

    static {
        executor = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(2048), new ThreadPoolExecutor.DiscardPolicy());
        Uri.Builder builder = new Uri.Builder();
        Uri.Builder authority = builder.scheme(StringTable._se_v1("").intern()).authority(StringTable._se_v1("").intern());

        providerUri = authority.path(StringTable._se_v1("").intern()).build();
    }

    public static String getDeviceId(Context context) {
        IdInfo idInfo = readIdInfo(context);
        // readIdInfo returns null only from the service route; the provider route always builds an
        // IdInfo.
        if (idInfo == null) {
            return null;
        } else {
            return idInfo.id;
        }
    }

    // A provider is trusted if it shares our signature or belongs to a system app.
    private static boolean isTrustedProvider(Context context, Uri uri) {
        // A null context, URI or authority, an unresolved provider, a missing package name and any
        // exception all yield false.
        if (context != null && uri != null) {
            try {
                String authority = uri.getAuthority();
                if (authority == null) {
                    return false;
                }
                PackageManager packageManager = context.getPackageManager();
                ProviderInfo providerInfo = packageManager.resolveContentProvider(authority, 0);
                if (providerInfo == null) {
                    return false;
                }
                ApplicationInfo applicationInfo = providerInfo.applicationInfo;
                if (applicationInfo == null) {
                    return false;
                }
                String packageName = applicationInfo.packageName;
                if (TextUtils.isEmpty(packageName)) {
                    return false;
                }
                // checkSignatures returns 0 (SIGNATURE_MATCH) for matching signers, and flag bit 1
                // is ApplicationInfo.FLAG_SYSTEM. False comes back only when the provider's
                // package neither matches this app's signature nor is a system app.
                if (packageManager.checkSignatures(context.getPackageName(), packageName) != 0 && (applicationInfo.flags & 1) != 1) {
                    return false;
                } else {
                    return true;
                }

            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }


    }

    private static IdInfo queryIdService(Context context) {
        IdentityFetcher.BinderWaiter idServiceConnection;
        IdInfo info = null;
        IDeviceInfo s;
        try {
            // Flag 128 is GET_META_DATA, and the lookup only proves the resolved package is
            // installed. Only NameNotFoundException is caught here, so other exceptions from this
            // block reach the caller.
            context.getPackageManager().getPackageInfo(PackageResolver.resolveIdPackage(context), 128);
            idServiceConnection = new IdentityFetcher.BinderWaiter();
            Intent intent = new Intent(StringTable._se_v1("").intern());
            intent.setPackage(PackageResolver.resolveIdPackage(context));

            // Flag 1 is BIND_AUTO_CREATE. A false result returns null without unbinding.
            if (!context.bindService(intent, idServiceConnection, 1)) {
                return info;
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException){
            return info;
        }

        try {
            // started marks the connection as used once; reuse throws and is handled by the catch
            // below.
            if (idServiceConnection.started) {
                throw new IllegalStateException();
            }

            idServiceConnection.started = true;
            s = IDeviceInfo.Stub.asInterface((IBinder) idServiceConnection.binderQueue.take());
            // getName supplies the id and isEnabled the limited flag.
            info = new IdInfo(s.getName(), s.isEnabled());
        } catch (Exception e) {
            try {
                context.unbindService(idServiceConnection);
            } catch (Exception ignored) {
            }
            return info;
        } catch (Throwable throwable) {
            try {
                context.unbindService(idServiceConnection);
            } catch (Exception ignored) {
            }
            throw throwable;
        }
        try {
            context.unbindService(idServiceConnection);
        } catch (Exception ignored) {
        }
        return info;    }


    private static IdInfo readIdInfo(Context context) {
        IdInfo idInfo;
        try {
            // Both values are read under StringTable keys; an empty or missing value for either
            // one skips this shortcut.
            String globalId = Settings.Global.getString(context.getContentResolver(), StringTable._se_v1("").intern());
            String globalLimited = Settings.Global.getString(context.getContentResolver(), StringTable._se_v1("").intern());
            if (!(TextUtils.isEmpty(globalId) || TextUtils.isEmpty(globalLimited))) {
                // The stored pair is returned at once while IdRefreshTask runs on the executor; if
                // the executor queue is full, the task is dropped without error.
                executor.execute(new IdRefreshTask(context));
                return new IdInfo(globalId, Boolean.parseBoolean(globalLimited));
            }
        } catch (Throwable ignored) {
        }
        boolean idVersionPass;
        Uri uri = providerUri;
        if(context != null && uri != null ){

            int metaVersion = getMetaVersion(context);
            // Example: a meta-data value of 30462099, or -1 when it cannot be read, forces the
            // service route; 30462100 or above leaves the choice to the provider check.
            if(metaVersion < 30462100){
                idVersionPass = false;
            }
            else{
                idVersionPass = isTrustedProvider(context, uri);
            }
        }
        else{
            idVersionPass = false;
        }

        if(idVersionPass)
        {
            idInfo = readIdInfoFromProvider(context);
        }
        else {
            idInfo = queryIdService(context);
        }

        return idInfo;
    }

    /**
     * Routes exactly like readIdInfo after its Settings shortcut, so it never reads
     * Settings.Global and never schedules a refresh.
     */
    public static IdInfo getIdInfo(Context context)
    {
        boolean idVersionPass;
        IdInfo idInfo;
        Uri uri = providerUri;
        if(context != null && uri != null ){

            int metaVersion = getMetaVersion(context);
            if(metaVersion < 30462100){
                idVersionPass = false;
            }
            else{
                idVersionPass = isTrustedProvider(context, uri);
            }
        }
        else{
            idVersionPass = false;
        }

        if(idVersionPass)
        {
            idInfo = readIdInfoFromProvider(context);
        }
        else {
            idInfo = queryIdService(context);
        }

        return idInfo;
    }




    /**
     * Returns -1 for a null context, a missing package, absent meta-data (the NullPointerException
     * is caught), a missing key, or a value that is not an integer. For example, a value of abc
     * gives -1.
     */
    private static int getMetaVersion(Context context) {
        if(context == null){
            return -1;
        }

        try {
            Object metaValue = context.getPackageManager().getApplicationInfo(
                    PackageResolver.resolveIdPackage(context), 128).metaData.get(
                    StringTable._se_v1("").intern());
            if (metaValue != null) {
                return Integer.parseInt(metaValue.toString());
            }
        } catch (Throwable ignored) {
        }
        return -1;
    }


    public static final class PackageResolver {
        // Alternatives are only tried when the first package is not installed.
        public static String resolveIdPackage(Context context) {
            String primaryPackage = StringTable._se_v1("").intern();
            PackageInfo primaryInfo = getPackageInfoOrNull(context, primaryPackage);
            if (primaryInfo == null) {
                String secondPackage = StringTable._se_v1("").intern();
                PackageInfo secondInfo = getPackageInfoOrNull(context, secondPackage);
                if (secondInfo != null) {
                    return secondPackage;
                }
                String thirdPackage = StringTable._se_v1("").intern();
                PackageInfo thirdInfo = getPackageInfoOrNull(context, thirdPackage);
                if (thirdInfo != null) {
                    return thirdPackage;
                }

            }
            // When none of the three packages is installed, the first name is still returned, so
            // the caller's later getPackageInfo fails with NameNotFoundException.
            return primaryPackage;


        }


        /**
         * Returns null for an empty name, a null context or package manager, or any lookup
         * exception, including an uninstalled package.
         */
        private static PackageInfo getPackageInfoOrNull(Context context, String value) {
            if (TextUtils.isEmpty(value) || context == null) {
                return null;
            }
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    return packageManager.getPackageInfo(value, 128);
                }
                return null;
            } catch (Exception e2) {
                return null;
            }
        }
    }



    private static IdInfo readIdInfoFromProvider(Context context)
    {
        // resultid serves both as the fallback id and as the marker compared against the
        // provider's answer.
        String resultid = StringTable._se_v1("").intern();
        boolean ret = false;

        IdInfo tmp;
        if(context == null || providerUri == null)
        {
            // Every fallback IdInfo carries resultid with limited set to true.
            return new IdInfo(resultid,true);
        }
        else{
            // The version and signature check is repeated here, so the query runs only when it
            // passes, even when this method is called directly.
            int version = getMetaVersion(context);
            if (version < 30462100) {
                ret = false;
            } else {
                ret = isTrustedProvider(context, providerUri);
            }
        }

        if (!ret) {
            return new IdInfo(resultid,true);
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(providerUri, null, null, null, null);
            // moveToFirst() ^ true is a negation, so an empty cursor also gets the fallback.
            if(cursor == null || (cursor.moveToFirst() ^ true)) {
                tmp = ( new IdInfo(resultid,true));
            }else {
                String resultfromProvider;
                String idNotEnable;
                // getColumnIndexOrThrow throws if either column is absent, and the catch turns
                // that into the fallback; only the first row is read.
                resultfromProvider = cursor.getString(cursor.getColumnIndexOrThrow(StringTable._se_v1("").intern()));
                idNotEnable = cursor.getString(cursor.getColumnIndexOrThrow(StringTable._se_v1("").intern()));
                // limited is true when the returned id equals resultid ignoring case, or when the
                // second column parses as true; a null or non-true string counts as false.
                tmp = (new IdInfo(resultfromProvider, (resultid.equalsIgnoreCase(resultfromProvider) || Boolean.parseBoolean(idNotEnable))));
            }
        }catch (Throwable throwable){
            tmp = (new IdInfo(resultid, true));
        }

        // The cursor is closed after both the success and failure paths; errors from close are
        // ignored.
        if(cursor != null) {
            try {
                cursor.close();
            } catch (Throwable th) {

            }
        }
        return tmp;
    }

    public static final class IdInfo {
        /**
         * Package-private so getDeviceId can read it directly.
         */
        final String id;
        private final boolean limited;

        public IdInfo(String id, boolean limited) {
            this.id = id;
            this.limited = limited;
        }
    }

}
