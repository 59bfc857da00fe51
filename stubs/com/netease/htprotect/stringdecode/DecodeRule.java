/*
 * Stand-in for the SDK's text translator base (the shape of Commons Text's CharSequenceTranslator), written from
 * StringDecoder's calls: a rule rewrites the text at an index and says how many chars it consumed; text no rule
 * consumes is copied as it is.
 */
package com.netease.htprotect.stringdecode;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public abstract class DecodeRule {

    // Writes the translation of the text at index and returns the number of chars consumed (0: none).
    public abstract int translate(CharSequence input, int index, Writer out) throws IOException;

    public final String decode(String text) {
        if (text == null) {
            return null;
        }
        StringWriter out = new StringWriter(text.length() * 2);
        try {
            int index = 0;
            while (index < text.length()) {
                int consumed = translate(text, index, out);
                if (consumed == 0) {
                    int count = Character.charCount(Character.codePointAt(text, index));
                    out.append(text, index, index + count);
                    consumed = count;
                }
                index += consumed;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
