/*
 * An argument exception whose message is a string-table prefix followed by the rejected long.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

public class LongValueOutOfRangeException extends IllegalArgumentException {
    public LongValueOutOfRangeException(long value) {
        super(StringTable._se_v1("").intern() + value);
    }
}
