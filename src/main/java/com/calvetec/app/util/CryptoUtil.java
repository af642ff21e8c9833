/*
 * Keeps one eagerly created pair of AES ciphers, one for encryption and one for decryption, both
 * initialized in the private constructor with a key decoded from Base64. encrypt and decrypt
 * convert between UTF-8 text and Base64 ciphertext, and md5 is a static hex digest helper. Caught
 * failures are logged and reported to Crashlytics, and the method returns null.
 */
package com.calvetec.app.util;

import android.util.Base64;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    private static final CryptoUtil instance;
    private Cipher encryptor;
    private Cipher decryptor;

    static {
        instance = new CryptoUtil();
    }

    private CryptoUtil() {
        try {
            // If decoding or initialization fails here, the ciphers stay null or uninitialized.
            // encrypt and decrypt then fail inside their try blocks and return null.
            byte[] raw = Base64.decode("YOUR_BASE64_AES_KEY", Base64.DEFAULT);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            decryptor = Cipher.getInstance("AES");
            encryptor = Cipher.getInstance("AES");
            decryptor.init(Cipher.DECRYPT_MODE, skeySpec);
            encryptor.init(Cipher.ENCRYPT_MODE, skeySpec);
        } catch (Exception e) {
            Log.e("CryptoUtil", "Error initializing ciphers", e);
            Crashlytics.logException(e);
        }
    }

    public static CryptoUtil getInstance() {
        return instance;
    }

    public final String encrypt(String input) {

        try {
            byte[] bytes = encryptor.doFinal(input.getBytes("UTF-8"));
            // Base64.DEFAULT wraps lines and ends with a newline, and decrypt decodes with the
            // same flag.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("CryptoUtil", "Error encrypting string", e);
            Crashlytics.logException(e);
        }
        return null;
    }

    public final String decrypt(String encrypted) {

        try {
            byte[] eb = Base64.decode(encrypted, Base64.DEFAULT);
            byte[] bytes = decryptor.doFinal(eb);
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            Log.e("CryptoUtil", "Error decrypting string", e);
            Crashlytics.logException(e);
        }
        return null;
    }

    public static String md5(String s) {

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            StringWriter hexString = new StringWriter(128);
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, which prints as FF.
                // The 16 digest bytes give 32 uppercase hex characters.
                hexString.append(String.format("%02X", (0xFF & aMessageDigest)));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // Only a missing algorithm is caught here. A null argument throws from getBytes and
            // reaches the caller.
            Log.e("CryptoUtil", "Error computing MD5 for: " + s, e);
            Crashlytics.logException(e);
        }
        return null;
    }
}
