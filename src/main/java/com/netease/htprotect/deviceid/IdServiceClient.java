/*
 * Fetches an id and a limit-tracking flag from a system-installed service using raw Binder
 * transactions. getId calls queryIdInfo, which does several things in order: it refuses the main
 * thread, checks that the provider package is a system app, binds with a ServiceBinderWaiter and
 * waits up to timeoutMillis for the binder. It then makes two transactions through IdServiceProxy
 * and unbinds. Any failure reaches getId as an exception and becomes null, and getId reads only
 * the id, never the flag.
 */
package com.netease.htprotect.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class IdServiceClient {

  public static String getId(Context context) {
    String advertisingId;
    try {
      // Every exception from queryIdInfo, including a refused bind or a timeout, ends in the catch
      // below.
      advertisingId = queryIdInfo(context).adId;

    } catch (Exception e) {
      advertisingId = null;
    }
    return advertisingId;
  }

  private static IdResult queryIdInfo(Context context) throws Exception {

    // onServiceConnected is delivered on the main thread, so waiting for the binder there would
    // just use up the whole timeout.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      String errorMsg = StringTable._se_v1("").intern();
      throw new IllegalStateException(errorMsg);
    }

    // This throws NameNotFoundException when the package is missing, and getId reports that as
    // null.
    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
        StringTable._se_v1("").intern(), 0);

    // Only a system-installed provider package is accepted.
    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
      String errorMsg = StringTable._se_v1("").intern();
      throw new IllegalStateException(errorMsg);
    }

    ServiceBinderWaiter waiter = new ServiceBinderWaiter();
    String action = StringTable._se_v1("").intern();
    Intent intent = new Intent(action);
    intent.setPackage(StringTable._se_v1("").intern());

    // The throw comes before the try, so a connection that was never bound is never unbound.
    if (!context.bindService(intent, waiter, 1))
      throw new IOException(
          StringTable._se_v1("").intern());

    try {
      if (waiter.connected)
        throw new IllegalStateException();
      waiter.connected = true;

      // poll returns null after 2000 ms by default. A null binder then makes the first transact
      // throw NullPointerException, which still passes through finally.
      IBinder binder = (IBinder) waiter.binderQueue.poll(waiter.timeoutMillis, TimeUnit.MILLISECONDS);
      final IdServiceProxy proxy = new IdServiceProxy(binder);
      // Java evaluates arguments left to right, so requestId's transaction runs before
      // isLimitAdTracking's, both on the same binder.
      IdResult idInfo = new IdResult(proxy.requestId(), proxy.isLimitAdTracking());

      return idInfo;

    } catch (Exception e) {
      // The exception is rethrown unchanged, and finally still unbinds before it leaves.
      throw e;
    } finally {
      context.unbindService(waiter);
    }
  }

  public static final class IdResult {

    final String adId;
    private final boolean limitAdTracking;

    public IdResult(String adId, boolean limitAdTracking) {
      this.adId = adId;
      this.limitAdTracking = limitAdTracking;
    }

  }

  // Hands the connected binder to the waiting caller through a one-slot queue.
  public static final class ServiceBinderWaiter implements ServiceConnection {

    boolean connected = false; 
    /**
     * The queue holds one binder. A second connect that arrives before the first binder is taken
     * would block in put.
     */
    final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);
    /**
     * This is the wait budget in milliseconds for the poll in queryIdInfo.
     */
    long timeoutMillis = 2000;

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
      try {
        // If put is interrupted the binder is dropped, and the caller's poll times out.
        binderQueue.put(service);
      } catch (InterruptedException e) {
      }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
  }

  public static final class IdServiceProxy implements IInterface {

    private final IBinder remote;

    public IdServiceProxy(IBinder remote) {
      this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
      return this.remote;
    }

    /**
     * Sends transaction code 1 with only the interface token. readException rethrows any exception
     * the remote side wrote before the string is read. The parcels are recycled in finally on
     * every path.
     */
    public final String requestId() throws RemoteException {

      Parcel request = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      String paramString;

      try {
        request.writeInterfaceToken(
            StringTable._se_v1("").intern());
        this.remote.transact(1, request, reply, 0);
        reply.readException();
        paramString = reply.readString();
      } finally {
        reply.recycle();
        request.recycle();
      }

      return paramString;
    }

    public final boolean isLimitAdTracking() throws RemoteException {

      boolean limitAdTracking;
      Parcel request = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
        request.writeInterfaceToken(
            StringTable._se_v1("").intern());
        // An int argument of 1 follows the token, and a nonzero int in the reply means true.
        request.writeInt(1);
        this.remote.transact(2, request, reply, 0);
        reply.readException();
        limitAdTracking = 0 != reply.readInt();
      } finally {
        reply.recycle();
        request.recycle();
      }

      return limitAdTracking;
    }
  }
}
