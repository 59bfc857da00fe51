/*
 * An argument exception whose message is a string-table prefix followed by the rejected int.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

public class IntValueOutOfRangeException extends IllegalArgumentException {
    public IntValueOutOfRangeException(int value) {
        super(StringTable._se_v1("").intern() + value);
    }
}
