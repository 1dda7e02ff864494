/*
 * Encrypts text with Triple DES under a key and IV built from two app constants, and offers a
 * random UUID string and the Base64 form of the encrypted stored hash. getInstance hands out one
 * shared instance, but the object keeps no state, so every encrypt call rebuilds the key and the
 * cipher from the constants.
 */
package com.welvatec.provider.utils.security;

import android.util.Base64;

import com.welvatec.provider.StringConstants;
import com.welvatec.provider.security.AppSettings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple DES (DESede, CBC, PKCS5 padding) for the values that prove this install to the server: the
 * app key sent at registration and the application hash sent with every request. The key is the
 * first 24 bytes of StringConstants.firstConstant, the IV the first 8 bytes of
 * StringConstants.secondConstant.
 */
public class TripleDESCyriptoUtils {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    private static TripleDESCyriptoUtils instance;

    public static synchronized TripleDESCyriptoUtils getInstance() {
        if (instance == null) {
            instance = new TripleDESCyriptoUtils();
        }
        return instance;
    }

    public byte[] encrypt(String text) throws Exception {
        // DESedeKeySpec throws InvalidKeyException when the constant's UTF-8 bytes number fewer
        // than 24; any further bytes are ignored.
        SecretKey key = SecretKeyFactory.getInstance(ALGORITHM)
                .generateSecret(new DESedeKeySpec(StringConstants.firstConstant.getBytes(StandardCharsets.UTF_8)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key,
                new IvParameterSpec(StringConstants.secondConstant.getBytes(StandardCharsets.UTF_8), 0, 8));
        // PKCS5 padding rounds the output up to the next multiple of 8 bytes: a 36-character UUID
        // gives 40 bytes, and an 8-byte input gives 16.
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A new random value on every call, so every registration attempt sends a different app key.
     */
    public String createUniqueString() {
        return UUID.randomUUID().toString();
    }

    /**
     * The stored application hash, encrypted and Base64-encoded on one line. Throws when no hash is
     * stored.
     */
    public String getAppHash() throws Exception {
        // 40 encrypted bytes become 56 Base64 characters; NO_WRAP also drops the trailing newline
        // that the default flags would add.
        return Base64.encodeToString(encrypt(AppSettings.getInstance().getAppHash()), Base64.NO_WRAP);
    }
}
