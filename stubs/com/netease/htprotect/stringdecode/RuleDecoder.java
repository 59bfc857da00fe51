/*
 * Stand-in for the SDK's rule chain, written from StringDecoder's calls: the first rule that consumes text wins.
 */
package com.netease.htprotect.stringdecode;

import java.io.IOException;
import java.io.Writer;

public final class RuleDecoder extends DecodeRule {
    private final DecodeRule[] rules;

    public RuleDecoder(DecodeRule[] rules) {
        this.rules = rules.clone();
    }

    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        for (DecodeRule rule : rules) {
            int consumed = rule.translate(input, index, out);
            if (consumed != 0) {
                return consumed;
            }
        }
        return 0;
    }
}
