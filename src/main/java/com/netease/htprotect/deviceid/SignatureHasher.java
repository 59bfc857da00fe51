/*
 * Asks a service in another package for a token tied to this app, sending the package name and the
 * hex digest of the app's first signing certificate. getSignatureHash first refuses the main
 * thread and a service package without a positive version code. It then binds and waits on a
 * single-use BinderWaiter for the binder. That binder is wrapped in
 * SignatureIdProvider.IdBinderProxy and handed to fetchFromService. Failures on every path give
 * null, and the connection is unbound after use.
 */
package com.netease.htprotect.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;
import app.core.IdentityFetcher;
import app.core.SignatureIdProvider;

import java.security.MessageDigest;

public final class SignatureHasher {

    /**
     * synchronized, so only one bind-and-wait runs at a time across threads.
     */
    public synchronized static String getSignatureHash(Context context) {
        // Binding waits for the service, so never run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        if (!hasValidVersion(context)) {
            return null;
        }
        String result = null;
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringTable._se_v1("")
                            .intern(), StringTable._se_v1("")
                            .intern()));
            intent.setAction(StringTable._se_v1("")
                            .intern());
            IdentityFetcher.BinderWaiter connection = new IdentityFetcher.BinderWaiter();
            if (context.bindService(intent, connection, 1)) {
                try {
                    String processorResult;
                    try {
                        if (connection.started) {
                            throw new IllegalStateException();
                        }
                        connection.started = true;
                        processorResult = fetchFromService(new SignatureIdProvider.
                                    IdBinderProxy((IBinder) connection.binderQueue.take()),
                                    context);
                    } catch (Exception ignored) {
                        // result is still null at this point, so a failed or interrupted wait
                        // returns null.
                        return result;
                    }
                    result = processorResult;
                } finally {
                    try {
                        context.unbindService(connection);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    private static String toHexDigest(Signature signature) {
        byte[] byteArray = signature.toByteArray();

        try {
            byte[] digest = MessageDigest.getInstance(StringTable._se_v1("")
                            .intern()).digest(byteArray);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR-ing in 256 forces a three-digit hex string, so substring(1, 3) yields two
                // zero-padded digits: byte 0x0A gives 10 | 256 = 266, "10a", "0a", and byte -1
                // gives 511, "1ff", "ff".
                sb.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
            }
            return sb.toString();
        } catch (Exception ignored) {
            return null;
        }
    }

    private static String fetchFromService(SignatureIdProvider.IdBinderProxy processor, Context context) {
        if (processor == null) {
            return null;
        }
        String result = null;
        try {
            String packageName = context.getPackageName();
            Signature[] signaturesForPackage = getSignatures(context, packageName);
            // Only the first signature is digested; with no signatures, null is sent in its place.
            String processorResult = processor.requestToken(packageName,
                                signaturesForPackage != null && signaturesForPackage.length > 0
                                ? toHexDigest(signaturesForPackage[0]) : null,
                                            StringTable._se_v1("")
                                            .intern());
            // An empty reply is treated like no reply, so callers get null rather than an empty
            // string.
            if (!TextUtils.isEmpty(processorResult)) {
                result = processorResult;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    private static Signature[] getSignatures(Context context, String pkgName) {
        try {
            // Any lookup failure returns null, which fetchFromService handles by sending no
            // digest.
            return context.getPackageManager().getPackageInfo(pkgName,
                                PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static boolean hasValidVersion(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(StringTable._se_v1("")
                                    .intern(), 0);
        } catch (Exception ignored) {
            packageInfo = null;
        }
        // From API 28 the long version code is read, since versionCode is deprecated there; both
        // branches require at least 1, and a package that cannot be found fails.
        if (Build.VERSION.SDK_INT >= 28) {
            return packageInfo != null && packageInfo.getLongVersionCode() >= 1;
        }
        if (packageInfo == null || packageInfo.versionCode <= 0) {
            return false;
        }
        return true;
    }
}
