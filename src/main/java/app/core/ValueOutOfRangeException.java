package app.core;

import apkmanager.stringen.v1.StringTable;

public class ValueOutOfRangeException extends IllegalArgumentException {
    public ValueOutOfRangeException(int value) {
        super(StringTable._se_v1("").intern() + value);
    }
}
