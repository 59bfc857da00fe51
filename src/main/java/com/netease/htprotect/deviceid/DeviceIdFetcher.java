/*
 * Binds to a service in another package and asks it for an identifier keyed by this app's package
 * name, returning null on any failure. The package is first checked as installed, then bound with
 * BIND_AUTO_CREATE. The binder arrives through a single-use IdentityFetcher.BinderWaiter and is
 * wrapped by IPackageIdService.Stub.asInterface before getId is called. The connection is unbound
 * in a finally block whether the call succeeded or not.
 */
package com.netease.htprotect.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import apkmanager.stringen.v1.StringTable;
import app.core.IdentityFetcher;

public final class DeviceIdFetcher {

    public static String fetchDeviceId(Context context) {
        try {
            String servicePackage = StringTable._se_v1("").intern();
            // Throws if the service package is not installed.
            context.getPackageManager().getPackageInfo(servicePackage, 0);
            Intent intent = new Intent();

            intent.setComponent(new ComponentName(servicePackage, StringTable._se_v1("")
                                .intern()));
            IdentityFetcher.BinderWaiter connection = new IdentityFetcher.BinderWaiter();
            // A false return means no binding was made, so there is nothing to unbind and null is
            // returned at once.
            if (!context.bindService(intent, connection, 1)) {
                return null;
            }
            try {
                String deviceId;
                try {
                    // The started flag makes each waiter single-use: a second wait on the same
                    // connection throws and ends in null.
                    if (connection.started) {
                        throw new IllegalStateException();
                    }
                    connection.started = true;
                    deviceId = IPackageIdService.Stub.asInterface((IBinder) connection.
                            binderQueue.take()).getId(context.getPackageName());
                } catch (Exception e) {
                    return null;
                }
                return deviceId;
            } finally {
                try {
                    context.unbindService(connection);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
            return null;
        }
    }
}
