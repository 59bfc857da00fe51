/*
 * Stand-in for the SDK's lookup rule, written from StringDecoder's calls: replaces the longest key found at the
 * index by its value. Empty keys match nothing.
 */
package com.netease.htprotect.stringdecode;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public final class PairRule extends DecodeRule {
    private final Map<String, String> pairs = new HashMap<>();
    private int longest;

    public PairRule(String[][] pairs) {
        for (String[] pair : pairs) {
            if (!pair[0].isEmpty()) {
                this.pairs.put(pair[0], pair[1]);
                longest = Math.max(longest, pair[0].length());
            }
        }
    }

    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        for (int length = Math.min(longest, input.length() - index); length > 0; length--) {
            String value = pairs.get(input.subSequence(index, index + length).toString());
            if (value != null) {
                out.write(value);
                return length;
            }
        }
        return 0;
    }
}
