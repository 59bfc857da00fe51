/* Stand-in for Play services' exception for a wrong version value in the app's manifest (not served). */
package com.google.android.gms.common;

public final class GooglePlayServicesIncorrectManifestValueException extends IllegalStateException {
    public final int actualVersion;

    public GooglePlayServicesIncorrectManifestValueException(int actualVersion) {
        super("The app's manifest has the services version value " + actualVersion);
        this.actualVersion = actualVersion;
    }
}
