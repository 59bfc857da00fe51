/*
 * Holds six Charset constants, each looked up by name from the string table when the class is
 * first initialized. A name the platform does not support makes Charset.forName throw, which fails
 * that initialization.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

import java.nio.charset.Charset;

/**
 * Набор кодировок, используемых приложением.
 */
public abstract class Charsets {
    public static final Charset primaryCharset = Charset.forName(StringTable._se_v1("").intern());
    public static final Charset secondaryCharset = Charset.forName(StringTable._se_v1("").intern());
    public static final Charset tertiaryCharset = Charset.forName(StringTable._se_v1("").intern());
    public static final Charset quaternaryCharset = Charset.forName(StringTable._se_v1("").intern());
    public static final Charset quinaryCharset = Charset.forName(StringTable._se_v1("").intern());
    public static final Charset senaryCharset = Charset.forName(StringTable._se_v1("").intern());
}
