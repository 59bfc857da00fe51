/*
 * Static helpers that turn hex text into plaintext and plaintext into hex text, each using the key
 * string both as key material and as the IV. The cipher transformation, key algorithm and charset
 * names are read from StringTable, and HexUtils converts between hex characters and bytes. Any
 * wrong key, bad IV length or corrupt padding surfaces as one of the declared checked exceptions.
 */
package app.device;

import apkmanager.stringen.v1.StringTable;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherUtils {

    public static String decryptAes(String data, String key)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {

        // The key bytes are also used as the IV
        var iv = new IvParameterSpec(key.getBytes());
        // SecretKeySpec takes every key byte, so the key string's length alone decides which key
        // size the cipher is asked to accept.
        var spec = new SecretKeySpec(key.getBytes(), StringTable._se_v1("").intern());
        var cipher = Cipher.getInstance(StringTable._se_v1("").intern());
        cipher.init(Cipher.DECRYPT_MODE, spec, iv);

        // HexUtils.decode turns the hex input into raw ciphertext, and the decrypted bytes become
        // a String in the platform default charset.
        data = new String(cipher.doFinal(HexUtils.decode(data.toCharArray())));

        return data;
    }


    public static String encryptDes(String data, String key)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            InvalidKeySpecException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {

        var cipher = Cipher.getInstance(StringTable._se_v1("").intern());
        // Same charset for the key and the data
        var charset = StringTable._se_v1("").intern();
        // DESKeySpec uses only the first 8 bytes of the encoded key and throws InvalidKeyException
        // when fewer than 8 are present.
        var keySpec = new DESKeySpec(key.getBytes(charset));
        var keyfactory = SecretKeyFactory.getInstance(StringTable._se_v1("").intern());

        // The IV comes from key.getBytes() in the platform default charset, not from the named
        // charset used for the key spec.
        cipher.init(Cipher.ENCRYPT_MODE, keyfactory.generateSecret(keySpec), new IvParameterSpec(key.getBytes()));

        // The ciphertext is returned as hex text, so reading it back needs the same key, charset
        // and IV derivation.
        return new String(HexUtils.encode(cipher.doFinal(data.getBytes(charset))));
    }
}
