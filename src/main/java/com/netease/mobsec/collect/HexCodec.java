/*
 * Converts between strings and lowercase hex text. encode turns a string's bytes into lowercase
 * hex after XOR and negation, and decode reverses those steps. The helpers turn single hex
 * characters and hex strings into numbers and bytes, and toHex does the reverse. Failures in
 * either direction come back as one wrapping Exception.
 */
package com.netease.mobsec.collect;

import apkmanager.stringen.v1.StringTable;

/**
 * Hex编解码工具
 */
public class HexCodec {
    /**
     * Maps one hex digit of either case to 0–15; any other character yields 0 instead of an error.
     */
    private static int hexValue(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        } else if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        } else if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        return 0;
    }

    /**
     * 解码Hex字符串，出错时抛出异常
     */
    public static String decode(String s) throws Exception {
        // A null input gives "" without reaching the try block.
        if (s == null) return "";
        byte[] salt = {};
        byte[] result;
        try {
            byte[] b = hexToBytes(s);
            result = new byte[b.length];
            // negate each byte, then XOR it with the repeating salt
            for (int i = 0, len = b.length; i < len; i++) {
                result[i] = (byte) (0 - b[i]);
                result[i] ^= salt[i % 6];
            }
            // Decoding is the exact reverse of encode: bytes are negated first and XORed second,
            // the opposite order of encode's steps.
            return new String(result, StringTable._se_v1("").intern());
        } catch (Exception ex) {
            // Any failure, including a bad charset name or an index error, is rethrown as one
            // Exception that keeps the cause.
            throw new Exception(StringTable._se_v1("").intern(), ex);
        }
    }

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 转换成小写Hex字符串
     */
    public static String toHex(byte[] buf) {
        // Each byte becomes two characters; the mask after the unsigned shift keeps sign extension
        // out, so byte -1 (0xFF) gives "ff".
        char[] output = new char[buf.length * 2];
        for (int i = 0; i < buf.length; i++) {
            output[2 * i] = HEX_DIGITS[(buf[i] >>> 0x4) & 0xf];
            output[2 * i + 1] = HEX_DIGITS[buf[i] & 0xf];
        }
        return new String(output);
    }

    /**
     * 使用Hex的方式编码字符串s
     */
    public static String encode(String s) throws Exception {
        if (s == null) return "";
        byte[] s_bytes;
        byte[] salt = {};
        byte[] result;
        try {
            s_bytes = s.getBytes(StringTable._se_v1("").intern());
            result = new byte[s_bytes.length];
            byte b;
            // XOR each byte with the repeating salt, then negate it
            for (int i = 0, len = s_bytes.length; i < len; i++) {
                b = s_bytes[i];
                result[i] = (byte) (salt[i % 6] ^ b);
                result[i] = (byte) (0 - result[i]);
            }
            return toHex(result);
        } catch (Exception ex) {
            throw new Exception(StringTable._se_v1("").intern(), ex);
        }

    }

    private static byte[] hexToBytes(String s) {
        int len = s.length();
        // An odd-length input gets a leading lone nibble, so "abc" becomes {0x0a, 0xbc} and ""
        // gives an empty array.
        byte[] d = new byte[(len + 1) / 2];
        int start = 0;
        int j = 0;
        if (len % 2 == 1) {
            d[j++] = (byte) hexValue(s.charAt(start++));
        }

        for (int i = start; i < len; i += 2) {
            d[j++] = (byte) (hexValue(s.charAt(i)) << 4 | hexValue(s.charAt(i + 1)));
        }

        return d;
    }

}
