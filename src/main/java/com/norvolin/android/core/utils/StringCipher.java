/*
 * Turns a text into one Base64 string holding the IV, the ciphertext and the GCM tag, and turns
 * that string back into the text. Every instance uses the one AES key kept for the app. The
 * constructor loads that key, or creates and stores it, before either method can run. Only that
 * key can decrypt, so output made before the app's preferences were cleared cannot be read
 * afterward.
 */
package com.norvolin.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts short texts with AES-GCM. The key is made on first use and kept in the app's private
 * preferences; every encryption uses a fresh IV, which leads the Base64 result.
 */
public class StringCipher {
    private static final String PREFERENCES = "com.norvolin.android.core.utils.StringCipher";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * 12 bytes is the usual GCM nonce size, and both methods use it to place the IV at the front
     * of the data and find it there.
     */
    private static final int IV_LENGTH = 12;
    private final SecretKey key;

    public StringCipher(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The key is stored as Base64 without line breaks under "key"; null means no key has been
        // made yet.
        String storedKey = preferences.getString("key", null);
        if (storedKey != null) {
            key = new SecretKeySpec(Base64.decode(storedKey, Base64.NO_WRAP), "AES");
        } else {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                // Makes a 256-bit key; a provider failure surfaces as IllegalStateException.
                generator.init(256);
                key = generator.generateKey();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the key, so later instances read the same one.
            preferences.edit().putString("key", Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
        }
    }

    public String encryptString(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV on each call makes the same text encrypt differently each time;
            // GCM must never reuse an IV with one key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The output is the IV followed by the ciphertext with its 16-byte tag: "abc" gives 12
            // + 3 + 16 = 31 bytes, which Base64 turns into 44 characters.
            byte[] result = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws IllegalStateException for a text this key did not encrypt or that was altered.
     */
    public String decryptString(String encrypted) {
        try {
            byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV comes from the first 12 bytes, and doFinal checks the tag over the rest, so a
            // wrong key or a changed byte fails as a GeneralSecurityException.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
