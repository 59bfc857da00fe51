/*
 * Stand-in for the SDK's last rule of StringDecoder's chain (the place of an unpaired-surrogate remover in an XML 1.0
 * escaper): an unpaired surrogate is dropped.
 */
package com.netease.htprotect.stringdecode;

import java.io.IOException;
import java.io.Writer;

public final class DefaultRule extends CharEscaper {
    @Override
    public boolean write(int codePoint, Writer out) throws IOException {
        return codePoint >= Character.MIN_SURROGATE && codePoint <= Character.MAX_SURROGATE;
    }
}
