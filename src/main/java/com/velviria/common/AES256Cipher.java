/*
 * Encrypts and decrypts request text with AES in CBC mode with PKCS5 padding, and Base64 without
 * line breaks outside. When isEncoding is false, the text is returned unchanged in both
 * directions. Each call builds a fresh Cipher from the fixed key and an IV cut from it.
 */
package com.velviria.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request query's protocol encoding: AES-256 (CBC, PKCS5) as Base64 text. With isEncoding
 * false the text passes unchanged.
 */
public class AES256Cipher {

    private static final String SECRET_KEY = "velviriaadsdkrequestquerykey2023";
    /**
     * The IV is the key's first 16 characters, the same for every call, so equal inputs always
     * give equal Base64 output.
     */
    private static final byte[] IV = SECRET_KEY.substring(0, 16).getBytes(StandardCharsets.UTF_8);

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's UTF-8 byte length sets the AES key size, and 32 bytes select AES-256.
        cipher.init(mode, new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static String AES_Encode(String str, boolean isEncoding) throws Exception {
        if (!isEncoding) return str;
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(str.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String AES_Decode(String str, boolean isEncoding) throws Exception {
        if (!isEncoding) return str;
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(str, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
