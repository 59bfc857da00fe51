/* Stand-in for Play services' exception for a missing version value in the app's manifest (not served). */
package com.google.android.gms.common;

public final class GooglePlayServicesMissingManifestValueException extends IllegalStateException {
    public GooglePlayServicesMissingManifestValueException() {
        super("The app's manifest has no services version value");
    }
}
