/*
 * Signals an unsupported feature, keeping the KeyedValue and building its message from a table
 * string followed by String.valueOf of it, so a null feature shows as "null".
 */
package play.api;

import app.keys.KeyedValue;

import apkmanager.stringen.v1.StringTable;

public final class UnsupportedFeatureException extends UnsupportedOperationException {

    public final KeyedValue feature;

    public UnsupportedFeatureException(KeyedValue keyedValue) {
        this.feature = keyedValue;
    }

    @Override
    public String getMessage() {
        String valueOf = String.valueOf(this.feature);
        return StringTable._se_v1("").intern() + valueOf;
    }
}
