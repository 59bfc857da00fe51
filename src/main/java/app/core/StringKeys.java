/*
 * Holds twenty-five string constants, each made by passing a string-table entry through
 * Encoder.encode. All of them are computed once, when the class is first initialised.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

public abstract class StringKeys {
    /**
     * Static initialisers run in declaration order. An exception from the string table or
     * Encoder.encode in any one of them fails class initialisation. After that, every later access
     * to StringKeys fails too, not just the one constant.
     */
    public static final String key01 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key02 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key03 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key04 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key05 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key06 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key07 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key08 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key09 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key10 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key11 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key12 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key13 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key14 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key15 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key16 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key17 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key18 = Encoder.encode(StringTable._se_v1("").intern());
    public static final String key19 = Encoder.encode(StringTable._se_v1("").intern());
    /**
     * Like the numbered keys, these named constants hold the form returned by Encoder.encode, not
     * the raw table entry.
     */
    public static final String wifiService = Encoder.encode(StringTable._se_v1("").intern());
    public static final String macAddressPath = Encoder.encode(StringTable._se_v1("").intern());
    public static final String wifiInterfaceName = Encoder.encode(StringTable._se_v1("").intern());
    public static final String invalidMac = Encoder.encode(StringTable._se_v1("").intern());
    public static final String invalidImei = Encoder.encode(StringTable._se_v1("").intern());
    public static final String invalidImeiAlt = Encoder.encode(StringTable._se_v1("").intern());
}
