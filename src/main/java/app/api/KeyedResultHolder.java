/*
 * Wraps a GoogleApi instance as a NamedApiCall whose name comes from the string table.
 */
package app.api;

import play.api.GoogleApi;
import apkmanager.stringen.v1.StringTable;

public final class KeyedResultHolder extends NamedApiCall {

    public final GoogleApi holder;

    public KeyedResultHolder(GoogleApi holder) {
        super(StringTable._se_v1("").intern());
        this.holder = holder;
    }
}
