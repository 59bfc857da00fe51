// Stand-in for dnsjava's Mnemonic (package-private in the jar): a two-way table of codes and names.
package app.core;

import java.util.HashMap;
import java.util.Locale;

public class SymbolTable {
    public static final int CASE_UPPER = 2;
    public static final int CASE_LOWER = 3;

    public final String description;
    public final int wordcase;
    public final HashMap<String, Integer> codes = new HashMap<>();
    public final HashMap<Integer, String> names = new HashMap<>();
    public String prefix;

    public SymbolTable(String description, int wordcase) {
        this.description = description;
        this.wordcase = wordcase;
    }

    public void setPrefix(String prefix) {
        this.prefix = sanitize(prefix);
    }

    /** Throws if the code is out of range; subclasses narrow it. */
    public void checkCode(int code) {
        if (code < 0) {
            throw new IllegalArgumentException(description + " " + code);
        }
    }

    public void addEntry(int code, String name) {
        checkCode(code);
        name = sanitize(name);
        codes.put(name, code);
        names.put(code, name);
    }

    /** Adds another name for a code; the entry's own name stays its text. */
    public void addCode(int code, String name) {
        checkCode(code);
        codes.put(sanitize(name), code);
    }

    public String textOf(int code) {
        checkCode(code);
        String name = names.get(code);
        if (name != null) {
            return name;
        }
        String number = Integer.toString(code);
        return prefix != null ? prefix + number : number;
    }

    private String sanitize(String text) {
        if (wordcase == CASE_UPPER) {
            return text.toUpperCase(Locale.ROOT);
        }
        if (wordcase == CASE_LOWER) {
            return text.toLowerCase(Locale.ROOT);
        }
        return text;
    }
}
