/*
 * Gets an identifier from a bound service by sending it the app's package name, a hex digest of
 * the app's first signing certificate, and one more string. fetchId binds to a fixed component and
 * waits for the binder through IdentityFetcher.BinderWaiter. It makes one transaction through
 * IdBinderProxy and then unbinds whether the call succeeded or failed. A refused bind, a timeout,
 * or any of the caught exceptions gives null. The digest is computed once per instance and then
 * reused.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureIdProvider implements IdProvider {
    public final Context context;
    /**
     * Filled lazily without synchronization; two concurrent first calls may both compute it, and
     * both get the same string.
     */
    public String signatureHash;

    public SignatureIdProvider(Context context) {
        this.context = context;
    }

    public final String getSignatureHash() throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        if (this.signatureHash == null) {
            // Flag 64 is PackageManager.GET_SIGNATURES; only the first signature is hashed.
            byte[] signature = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 64).signatures[0].toByteArray();
            byte[] digest = MessageDigest.getInstance(StringTable._se_v1("").intern()).digest(signature);
            StringBuilder sb = new StringBuilder();
            // Two lowercase hex digits per byte, keeping leading zeros.
            for (byte b : digest) {
                // b & 255 removes sign extension, and OR 256 forces three hex digits, so byte 0x0a
                // gives "10a" and then "0a", while byte -1 gives 255, then "1ff", then "ff".
                sb.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
            }
            this.signatureHash = sb.toString();
        }
        return this.signatureHash;
    }

    @Override
    public String fetchId(Context context) {
        Intent intent = new Intent(StringTable._se_v1("").intern());
        intent.setComponent(new ComponentName(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()));
        final IdentityFetcher.BinderWaiter connection = new IdentityFetcher.BinderWaiter();
        if (context.bindService(intent, connection, 1)) {
            try {
                IBinder binder = connection.awaitBinder();
                // A null binder means the three-second wait timed out; the finally block still
                // unbinds.
                if (binder == null) {
                    return null;
                }
                // getSignatureHash runs inside the try, so a lookup or digest failure also yields
                // null.
                return new IdBinderProxy(binder).requestToken(context.getPackageName(), getSignatureHash(), StringTable._se_v1("").intern());
            } catch (InterruptedException | NoSuchAlgorithmException | PackageManager.NameNotFoundException | RemoteException ignored) {
                return null;
            } finally {
                context.unbindService(connection);
            }
        } else {
            return null;
        }
    }

    public static final class IdBinderProxy implements IInterface {
        public final IBinder remote;

        public IdBinderProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        public String requestToken(String packageName, String signatureHash, String extra) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringTable._se_v1("").intern());
                data.writeString(packageName);
                data.writeString(signatureHash);
                data.writeString(extra);
                // Transaction code 1; readException rethrows any remote exception before the
                // string reply is read.
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                // Recycled in finally so both parcels return to the pool even when transact
                // throws.
                data.recycle();
                reply.recycle();
            }
        }
    }
}
