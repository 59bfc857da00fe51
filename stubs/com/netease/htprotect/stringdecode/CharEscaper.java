/*
 * Stand-in for the SDK's per-code-point rule, written from NumericRefEscaper: write(...) says whether it rewrote
 * the code point.
 */
package com.netease.htprotect.stringdecode;

import java.io.IOException;
import java.io.Writer;

public abstract class CharEscaper extends DecodeRule {

    public abstract boolean write(int codePoint, Writer out) throws IOException;

    @Override
    public final int translate(CharSequence input, int index, Writer out) throws IOException {
        int codePoint = Character.codePointAt(input, index);
        return write(codePoint, out) ? Character.charCount(codePoint) : 0;
    }
}
