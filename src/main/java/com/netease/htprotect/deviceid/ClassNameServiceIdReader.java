/*
 * Gets a device token by binding to a service in another package, addressed only by package and
 * class name, and calling getDeviceToken on its TokenService interface. It checks that the package
 * is installed, binds with BIND_AUTO_CREATE, takes one binder from the connection, makes one call
 * and unbinds in finally; any failure yields null.
 */
package com.netease.htprotect.deviceid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import apkmanager.stringen.v1.StringTable;
import app.core.IdentityFetcher;

public final class ClassNameServiceIdReader {

    public static String getIdViaClassName(Context context) {
        String pkg = StringTable._se_v1("").intern();
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            Intent intent = new Intent();
            // No action is set, so the explicit package and class alone select the service.
            intent.setClassName(pkg, StringTable._se_v1("").intern());
            IdentityFetcher.BinderWaiter conn = new IdentityFetcher.BinderWaiter();
            boolean ok = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            if (!ok) {
                return null;
            }
            try {
                if (conn.started) {
                    throw new IllegalStateException();
                }
                conn.started = true;
                TokenService svc = TokenService.Stub.asInterface((IBinder) conn.binderQueue.take());
                return svc.getDeviceToken();
            } catch (Exception ignored) {
                return null;
            } finally {
                try {
                    context.unbindService(conn);
                } catch (Exception ignored2) { }
            }
        } catch (Exception ignored) {
            return null;
        }
    }
}
