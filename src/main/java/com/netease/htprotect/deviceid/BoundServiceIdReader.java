/*
 * Reads one string id from a service in another package by binding to it, waiting for the binder,
 * calling getInfo on the returned interface and then unbinding. It returns null when the package
 * is not installed, the bind is refused or any step throws.
 */
package com.netease.htprotect.deviceid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import apkmanager.stringen.v1.StringTable;
import app.core.IdentityFetcher;

public final class BoundServiceIdReader {

  public static String readBoundServiceId(Context context) {

    String packageName = StringTable._se_v1("")
        .intern();
    String userId;

    try {

      // getPackageInfo throws when the package is not installed, and the outer catch turns that
      // into null before any bind is tried.
      context.getPackageManager().getPackageInfo(packageName, 0);
      Intent serviceIntent = new Intent(
          StringTable._se_v1("").intern());
      serviceIntent.setPackage(packageName);

      IdentityFetcher.BinderWaiter connection = new IdentityFetcher.BinderWaiter();
      // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
      // running.
      if (context.bindService(serviceIntent, connection, 1)) {
        try {
          // The started flag stops the same connection from being waited on twice.
          if (connection.started)
            throw new IllegalStateException();
          connection.started = true;

          // take() has no timeout here, unlike the timed poll in IdServiceClient.
          userId = InfoService.Stub.asInterface((IBinder) connection.binderQueue.take()).getInfo();
          return userId;
        } catch (Exception e) {
          return null;
        } finally {
          // Unbinding sits in finally so it runs on success and on failure, and its own errors are
          // swallowed so they cannot replace the returned value.
          try {
            context.unbindService(connection);
          } catch (Exception e) {
          }
        }
      }
      return null;

    } catch (Exception e) {
      userId = null;
    }
    return userId;
  }
}
