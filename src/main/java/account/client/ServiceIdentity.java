/*
 * Key that identifies a bindable service by action name and package, used for map lookups and for
 * building the Intent to bind with. equals and hashCode both cover service name, package,
 * component and the queryProvider flag. createIntent can first ask a content provider at
 * AUTHORITY_URI to resolve the service name to an Intent. When that yields nothing, it falls back
 * to an Intent built from the service name and restricted to the package.
 */
package account.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

public final class ServiceIdentity {
    public final String serviceName;
    public final ComponentName componentName;
    public final String packageName;
    public final int bindFlags;
    /**
     * When true, createIntent queries the content provider before falling back to a plain intent.
     */
    public final boolean queryProvider;
    public static final Uri AUTHORITY_URI;

    public ServiceIdentity(String serviceName, String packageName, int flags, boolean queryProvider) {
        Preconditions.checkNotEmpty(serviceName);
        this.serviceName = serviceName;
        Preconditions.checkNotEmpty(packageName);
        this.packageName = packageName;
        // This constructor leaves the component null, so toString and createIntent take their
        // service-name branches.
        this.componentName = null;
        // Bind flags are fixed; the flags argument is not used.
        this.bindFlags = 4225;
        this.queryProvider = queryProvider;
    }

    @Override
    public final int hashCode() {
        // Also hashes bindFlags, which equals ignores; because bindFlags is always 4225 here,
        // equal objects still hash alike.
        return ObjectUtils.hash(new Object[]{this.serviceName, this.packageName, this.componentName, this.bindFlags, this.queryProvider});
    }

    @Override
    public final String toString() {
        // The constructor rejects an empty serviceName, so objects built here return it directly.
        if (this.serviceName == null) {
            Preconditions.checkNotNull(this.componentName);
            return this.componentName.flattenToString();
        }
        return this.serviceName;
    }

    public final ComponentName getComponentName() {
        return this.componentName;
    }

    public final Intent createIntent(Context context) {
        String TAG = StringTable.lookup("").intern();
        Bundle result = null;
        Intent intent = null;
        if (this.serviceName != null) {
            if (this.queryProvider) {
                Bundle extras = new Bundle();
                extras.putString(StringTable.lookup("").intern(), this.serviceName);
                result = null;
                try {
                    // An IllegalArgumentException from the provider call is logged and treated
                    // like an empty result; other exceptions propagate.
                    result = context.getContentResolver().call(AUTHORITY_URI, StringTable.lookup("").intern(), null, extras);
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, StringTable.lookup("").intern().concat(e.toString()));
                }
                intent = null;
                if (result != null) {
                    intent = (Intent) result.getParcelable(StringTable.lookup("").intern());
                }
                if (intent == null) {
                    Log.w(TAG, StringTable.lookup("").intern().concat(String.valueOf(this.serviceName)));
                }
            }
            // Without a provider result, the intent targets the action restricted to the package:
            // service name S and package P yield new Intent(S) with package P.
            if (intent == null) {
                return new Intent(this.serviceName).setPackage(this.packageName);
            }
            return intent;
        } else {
            return new Intent().setComponent(this.componentName);
        }
    }

    public final String getPackageName() {
        return this.packageName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServiceIdentity)) {
            return false;
        }
        ServiceIdentity other = (ServiceIdentity) obj;
        return ObjectUtils.equal(this.serviceName, other.serviceName) && ObjectUtils.equal(this.packageName, other.packageName) && ObjectUtils.equal(this.componentName, other.componentName) && this.queryProvider == other.queryProvider;
    }

    static {
        // Built once at class load from table strings; it is the provider address that
        // createIntent queries.
        AUTHORITY_URI = new Uri.Builder().scheme(StringTable.lookup("").intern()).authority(StringTable.lookup("").intern()).build();
    }
}
