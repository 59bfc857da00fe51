/*
 * Keeps one shared SymbolTable that maps port numbers to names; a nested subclass builds it and
 * the static initializer fills it. nameOf looks up the text for a number. The checkCode override
 * makes the table check every code against the 0 to 65535 range through validatePort.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

public abstract class PortRegistry {
    public static final SymbolTable registry = new DefaultPortRegistry();

    public static class DefaultPortRegistry extends SymbolTable {
        public DefaultPortRegistry() {
            super(StringTable._se_v1("").intern(), 2);
            setPrefix(StringTable._se_v1("").intern());
        }

        @Override
        public void checkCode(int code) {
            PortRegistry.validatePort(code);
        }
    }

    static {
        // Codes 3 and 4 get an addCode call as well as addEntry, while 1, 254 and 255 get addEntry
        // only.
        registry.addEntry(1, StringTable._se_v1("").intern());
        registry.addEntry(3, StringTable._se_v1("").intern());
        registry.addCode(3, StringTable._se_v1("").intern());
        registry.addEntry(4, StringTable._se_v1("").intern());
        registry.addCode(4, StringTable._se_v1("").intern());
        registry.addEntry(254, StringTable._se_v1("").intern());
        registry.addEntry(255, StringTable._se_v1("").intern());
    }

    public static String nameOf(int port) {
        return registry.textOf(port);
    }

    public static void validatePort(int port) {
        // For example, 70000 or -1 throws ValueOutOfRangeException carrying that value.
        if (port < 0 || port > 65535) {
            throw new ValueOutOfRangeException(port);
        }
    }
}
