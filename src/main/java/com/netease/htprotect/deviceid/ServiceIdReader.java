/*
 * Reads a name string from a service in another package. It first checks that the package is
 * installed and starts the service with an explicit component, an action and extras naming the
 * calling package. It then binds with a matching intent, waits for the binder, calls getName and
 * unbinds. Every failure along the way yields null.
 */
package com.netease.htprotect.deviceid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import apkmanager.stringen.v1.StringTable;
import app.core.IdentityFetcher;

public final class ServiceIdReader {

  public static String readIdFromService(Context context) {

    String packageName = StringTable._se_v1("").intern();
    String userId;

    try {
      // This throws if the package is missing, and the outer catch returns null.
      context.getPackageManager().getPackageInfo(packageName, 0);
      // No bind is tried unless startService returned without throwing.
      if (!startIdService(context))
        return null;

      Intent serviceIntent = new Intent();
      serviceIntent.setClassName(packageName,
          StringTable._se_v1("").intern());
      serviceIntent.setAction(StringTable._se_v1("").intern());
      // The caller's package name goes in the same extra that startIdService sets.
      serviceIntent.putExtra(
          StringTable._se_v1("").intern(),
          context.getPackageName());

      IdentityFetcher.BinderWaiter connection = new IdentityFetcher.BinderWaiter();

      if (context.bindService(serviceIntent, connection, 1)) {
        try {
          if (connection.started)
            throw new IllegalStateException();
          connection.started = true;
          // take() waits with no timeout until the connection hands over a binder.
          userId = StatusService.Stub.asInterface((IBinder) connection.binderQueue.take()).getName();
        } catch (Exception e) {
          userId = null;
        } finally {
          try {
            // Unbind errors are ignored so they cannot override userId.
            context.unbindService(connection);
          } catch (Exception e) {
          }
        }
      } else {
        userId = null;
      }

    } catch (Exception e) {
      userId = null;
    }
    return userId;
  }

  // Starts the service ahead of binding; false if starting it failed.
  private static boolean startIdService(Context context) {

    try {
      Intent serviceIntent = new Intent();
      serviceIntent.setClassName(StringTable._se_v1("").intern(),
          StringTable._se_v1("").intern());
      serviceIntent.setAction(StringTable._se_v1("").intern());
      serviceIntent.putExtra(
          StringTable._se_v1("").intern(),
          context.getPackageName());
      // The start intent differs from the bind intent only by this extra boolean set to true.
      serviceIntent.putExtra(
          StringTable._se_v1("").intern(), true);
      context.startService(serviceIntent);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
