/*
 * Carries one optional account name as API options, built through the nested builder, and turns it
 * into a Bundle. Equality and hashing depend only on that name, so two instances holding the same
 * name are interchangeable.
 */
package account.client;

import android.os.Bundle;

import play.api.Api;
import apkmanager.stringen.v1.StringTable;

public class ClientOptions implements Api.ApiOptions {
    public final String extras;

    public static class ClientOptionsBuilder {
        public String accountName;

        public ClientOptionsBuilder(BuilderMarker marker) {
        }

        public ClientOptions build() {
            return new ClientOptions(this.accountName, null);
        }
    }

    public ClientOptions(String accountName, ClientOptionsMarker marker) {
        extras = accountName;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // A null name leaves the bundle empty, which is what EMPTY produces.
        if (extras != null) {
            bundle.putString(StringTable._se_v1("").intern(), extras);
        }
        return bundle;
    }

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		return obj instanceof ClientOptions 
			&& ObjectUtils.equal(extras, ((ClientOptions) obj).extras);
	}

	@Override
	public final int hashCode() {
		return ObjectUtils.hash(extras);
	}

	public static ClientOptionsBuilder builder() {
        return new ClientOptionsBuilder(null);
    }

    static {
        // The builder's accountName is never set here, so EMPTY holds null extras.
        EMPTY = ClientOptions.builder().build();
    }

    public static final ClientOptions EMPTY;
}
