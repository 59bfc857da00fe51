/*
 * Turns a byte array into text with two characters per byte, high nibble first, each picked by
 * index from a string table entry.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

/**
 * Вспомогательный класс для преобразования байтов {@code byte[]} в строку шестнадцатеричных символов {@code String}.
 */
public abstract class HexUtils {

    public static String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder(2 * data.length);
        for (byte b : data) {
            // Masking with 0xFF drops the sign, so byte -1 becomes 255 and splits into indexes 15
            // and 15 rather than negative values.
            short nibble = (short) (b & 0xFF);

            byte nibbleA = (byte) (nibble >> 4);
            byte nibbleB = (byte) (nibble & 15);
            String digits = StringTable._se_v1("").intern();
            builder.append(digits.charAt(nibbleA));
            builder.append(digits.charAt(nibbleB));
        }
        return builder.toString();
    }

}
