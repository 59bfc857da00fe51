// Stand-in for the OAID helper's remote-service provider; hands on to IdentityFetcher.
package app.core;

import android.content.Context;

public class RemoteIdProvider implements IdProvider {
    @Override
    public String fetchId(Context context) {
        IdentityFetcher.IdResult result = IdentityFetcher.fetchIdentity(context);
        return result != null ? result.getIdentifier() : null;
    }
}
