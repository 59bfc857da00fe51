/*
 * Unchecked exception whose message places the given DnsName's string form between two table
 * strings.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

/**
 * Исключение, генерируемое при неверном аргументе.
 */
public class InvalidArgumentException extends IllegalArgumentException {

    public InvalidArgumentException(DnsName name) {
        super(StringTable._se_v1("").intern() + name + StringTable._se_v1("").intern());
    }
}
