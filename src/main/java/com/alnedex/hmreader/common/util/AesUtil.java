/*
 * Converts strings to and from uppercase hex AES ciphertext. A key string is turned into a 32-byte
 * AES key by hashing its bytes with SHA-256, the text is encrypted with the provider's default
 * "AES" cipher, and the result is hex-encoded; decryption runs the same steps in reverse. encrypt
 * and decrypt use a key string built into the class, while the WithKey variants take it from the
 * caller. Strings and bytes are converted with the platform default charset.
 */
package com.alnedex.hmreader.common.util;

import android.annotation.SuppressLint;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("TrulyRandom")
public class AesUtil {
    public static String encrypt(String seed) throws Exception {
        return encryptWithKey("AES_KEY_PLACEHOLDER", seed);
    }

    public static String encryptWithKey(String key, String seed) throws Exception {
        return bytesToHex(aesEncrypt(generateKey(key.getBytes()), seed.getBytes()));
    }

    public static String decrypt(String seed) throws Exception {
        return decryptWithKey("AES_KEY_PLACEHOLDER", seed);
    }

    /**
     * Each stage's failure is rethrown as a plain Exception that names the stage and carries the
     * original as its cause, so callers see one exception type for key hashing, hex parsing or
     * decryption. A null key or seed is rejected up front.
     */
    public static String decryptWithKey(String key, String seed) throws Exception {
        byte[] result = null;
        if (key == null) {
            throw new Exception("[DECRYPT_ERROR]解密操作 key == null\n");
        }
        if (seed == null) {
            throw new Exception("[DECRYPT_ERROR]解密操作 encrypted == null\n");
        }
        byte[] rawKey;
        try {
            rawKey = generateKey(key.getBytes());
        } catch (Throwable t) {
            throw new Exception("[DECRYPT_ERROR]解密操作 getRawKey 出现错误 \n", t);
        }
        byte[] encrypted;
        try {
            encrypted = hexToBytes(seed);
        } catch (Throwable t) {
            throw new Exception("[DECRYPT_ERROR]解密操作 toByte 出现错误 \n", t);
        }
        try {
            result = aesDecrypt(rawKey, encrypted);
        } catch (Throwable t) {
            throw new Exception("[DECRYPT_ERROR]解密操作 decrypt 出现错误\n", t);
        }

        if (result == null) {
            throw new Exception("[DECRYPT_ERROR]解密操作 result == null\n");
        }
        return new String(result);
    }

    /**
     * The seeded SHA1PRNG of the "Crypto" provider is gone from current platforms, and other
     * providers' SHA1PRNG ignores the seed, so the 256-bit key is the SHA-256 of the seed.
     */
    private static byte[] generateKey(byte[] key) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(key);
    }


    private static byte[] aesEncrypt(byte[] raw, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        return cipher.doFinal(input);
    }

    private static byte[] aesDecrypt(byte[] raw, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        return cipher.doFinal(encrypted);
    }

    public static byte[] hexToBytes(String hexString) {
        // Two hex characters make one byte. With an odd length the last character is ignored, so
        // "ABC" gives the single byte 0xAB, and an empty string gives an empty array.
        int size = hexString.length() / 2;
        byte[] buffer = new byte[size];
        for (int i = 0; i < size; i++) {
            // Parsing accepts either letter case, and byteValue keeps the low 8 bits, so "FF"
            // parses to 255 and is stored as -1. A pair that is not hex throws
            // NumberFormatException.
            buffer[i] = Integer.valueOf(hexString.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return buffer;
    }

    public static String bytesToHex(byte[] data) {
        // Null gives an empty string; otherwise the output is always twice the input length.
        if (data == null)
            return "";
        StringBuilder sb = new StringBuilder(2 * data.length);
        for (int i = 0; i < data.length; i++) {
            appendHexByte(sb, data[i]);
        }
        return sb.toString();
    }

    private final static String _digits = "0123456789ABCDEF";

    private static void appendHexByte(StringBuilder buf, byte b) {
        // The masks undo sign extension. For b = -1, b >> 4 is still -1, and masking gives 15, so
        // the output is "FF"; b = 0x1A gives "1A".
        buf.append(_digits.charAt((b >> 4) & 0xf)).append(_digits.charAt(b & 0xf));
    }
}
