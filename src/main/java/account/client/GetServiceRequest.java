/*
 * Parcelable request describing which remote service to obtain: version, service id, minimum APK
 * version, calling package, account, scopes, extras and feature lists. The constructor replaces a
 * null scope array, bundle or feature array with an empty value, so those fields are never null.
 * It interprets the binder argument according to versionCode. ParcelWriter serves both as the
 * CREATOR and as the writer that writeToParcel uses.
 */
package account.client;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringTable;

import app.keys.KeyedValue;

import com.google.android.gms.common.api.Scope;

import parcel.AbstractSafeParcelable;

public class GetServiceRequest extends AbstractSafeParcelable {
    public final int versionCode;
    public final int serviceId;
    public final int minApkVersion;
    public String callingPackage;
    /**
     * Set only when versionCode is 2 or more; older requests leave it null.
     */
    public IBinder serviceBinder;
    public Scope[] scopes;
    public Bundle extras;
    public Account account;
    public KeyedValue[] requiredFeatures;
    public KeyedValue[] optionalFeatures;
    public final boolean deferred;
    public final int flags;
    public boolean notifyProgress;
    public final String attributionTag;
    @NonNull
    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new ParcelWriter();
    /**
     * Shared zero-length arrays, which every instance can reuse because they hold nothing.
     */
    public static final Scope[] EMPTY_SCOPES = new Scope[0];
    public static final KeyedValue[] EMPTY_FEATURES = new KeyedValue[0];

    public GetServiceRequest(int versionCode, int serviceId, int minApkVersion, String callingPackage, IBinder binder, Scope[] scopeArr, Bundle bundle, Account account, KeyedValue[] requiredFeatures, KeyedValue[] optionalFeatures, boolean deferred, int flags, boolean notifyProgress, String attributionTag) {
        if (scopeArr == null) scopeArr = EMPTY_SCOPES;
        if (bundle == null) bundle = new Bundle();
        if (requiredFeatures == null) requiredFeatures = EMPTY_FEATURES;
        if (optionalFeatures == null) optionalFeatures = EMPTY_FEATURES;
        this.versionCode = versionCode;
        this.serviceId = serviceId;
        this.minApkVersion = minApkVersion;
        String defaultPackage = StringTable.lookup("").intern();
        // An equal string is replaced by the interned table instance; any other value, including
        // null, is kept as given.
        if (defaultPackage.equals(callingPackage)) callingPackage = defaultPackage;
        this.callingPackage = callingPackage;
        if (versionCode < 2) {
            // Older versions carry an account accessor binder instead of the account itself.
            Account a = binder != null ? AccountServiceBase.getAccount(IAccountAccessor.AccountAccessorStub.asInterface(binder)) : null;
            // For versions 0 and 1 the account argument is ignored: a non-null binder is resolved
            // through the accessor into an account, and a null binder gives a null account.
            this.account = a;
        } else {
            this.serviceBinder = binder;
            this.account = account;
        }
        this.scopes = scopeArr;
        this.extras = bundle;
        this.requiredFeatures = requiredFeatures;
        this.optionalFeatures = optionalFeatures;
        this.deferred = deferred;
        this.flags = flags;
        this.notifyProgress = notifyProgress;
        this.attributionTag = attributionTag;
    }

    public final String getAttributionTag() {
        return this.attributionTag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writing and reading both live in ParcelWriter, and flags is passed through unchanged.
        ParcelWriter.write(this, parcel, flags);
    }
}
