/*
 * HashedToken is an account stub identified by a byte array: the constructor accepts only 25 bytes
 * and caches their Arrays.hashCode. Subclasses supply getRawBytes, and toWireForm wraps those
 * bytes. equals compares cached hashes before unwrapping the other side's wire bytes.
 */
package app.keys;

import wrapper.ObjectWrapper;
import wrapper.ObjectWrappers;
import account.client.AccountInfoProvider;
import account.client.GetAccountStub;
import account.client.Preconditions;
import android.os.RemoteException;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class HashedToken extends GetAccountStub {
    public final int hash;

    public HashedToken(byte[] bytes) {
        // The hash comes only from these constructor bytes; equals and hashCode assume getRawBytes
        // returns the same content.
        Preconditions.checkArgument(bytes.length == 25);
        this.hash = Arrays.hashCode(bytes);
    }

    public static byte[] stringToBytes(String str) {
        try {
            // The charset name comes from StringTable, and an unsupported encoding becomes an
            // AssertionError.
            return str.getBytes(StringTable.decode("").intern());
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final ObjectWrapper toWireForm() {
        return ObjectWrappers.wrap(getRawBytes());
    }

    public abstract byte[] getRawBytes();

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AccountInfoProvider)) {
            return false;
        }
        try {
            AccountInfoProvider other = (AccountInfoProvider) obj;
            // Cheap hash comparison before unwrapping the other side's bytes
            if (other.getHash() != this.hash) {
                return false;
            }
            // A null wire form counts as not equal.
            ObjectWrapper wire = other.toWireForm();
            if (wire == null) {
                return false;
            }
            byte[] otherBytes = (byte[]) ObjectWrappers.unwrap(wire);
            return Arrays.equals(getRawBytes(), otherBytes);
        } catch (RemoteException e) {
            Log.e(StringTable.decode("").intern(), StringTable.decode("").intern(), e);
            return false;
        }
    }

    @Override
    public final int getHash() {
        return this.hash;
    }

    /**
     * This agrees with equals, which returns true only when both hashes match.
     */
    @Override
    public final int hashCode() {
        return this.hash;
    }
}
