/*
 * Stand-in for the LiteAV SDK's HLS cache encoder (not served): cache paths under CacheDirectory, relative/absolute
 * path conversion, and the key/IV protection: a per-download seed (MD5 of the download's identity) and AES
 * encryption under a key made from that seed, in Base64.
 */
package com.tencent.liteav.txcvodplayer.hlsencoder;

import android.util.Base64;

import com.tencent.liteav.txcplayer.common.CacheDirectory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TXCHLSEncoder {
    public static String getCacheParentDir(int version, String prefix, String url, int index) {
        String root = CacheDirectory.getPath();
        if (root == null || url == null) {
            return null;
        }
        return new File(root, prefix + version + File.separator + md5(url) + (index > 0 ? "_" + index : "")).getPath();
    }

    public static String toAbsolutePath(String parentDir, String path) {
        if (path == null || parentDir == null || new File(path).isAbsolute()) {
            return path;
        }
        return new File(parentDir, path).getPath();
    }

    public static String toRelativePath(String parentDir, String path) {
        if (path == null || parentDir == null) {
            return path;
        }
        String prefix = parentDir.endsWith(File.separator) ? parentDir : parentDir + File.separator;
        return path.startsWith(prefix) ? path.substring(prefix.length()) : path;
    }

    public static String generateKey(int appId, String userName, String fileId, int quality) {
        return md5(appId + File.pathSeparator + userName + File.pathSeparator + fileId + File.pathSeparator + quality);
    }

    public static String encrypt(String seed, String plain) {
        if (seed == null || plain == null) {
            return null;
        }
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }
}
