/*
 * Encrypts and decrypts strings with AES in CBC mode; key and IV are the UTF-8 bytes of the given
 * strings, and ciphertext is carried as Base64 text.
 */
package com.example.threelibrary.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the text in Base64. A null key or iv throws; callers then keep the plain text.
 */
public class AesUtil {
    public static String decrypt(String key, String iv, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must come to 16, 24 or 32 bytes and the IV to exactly 16, or init throws; e.g. a
        // 16-character ASCII key gives AES-128.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        byte[] plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }

    public static String encrypt(String key, String iv, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP gives one line, which decrypt's DEFAULT decoding reads back.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
