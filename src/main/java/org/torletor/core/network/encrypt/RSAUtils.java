/*
 * Encrypts a text for a Base64 X.509 RSA public key and returns the cipher text as single-line
 * Base64.
 */
package org.torletor.core.network.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAUtils {

    private RSAUtils() {
    }

    /**
     * Encrypts the text with an RSA public key (PKCS#1 v1.5 padding) and returns the Base64 of the
     * cipher text.
     *
     * @param plain     the text, UTF-8
     * @param publicKey the Base64 of the X.509 encoded key
     * @throws IllegalArgumentException when the key can't be read
     */
    public static String publicKeyEncode(String plain, String publicKey) {
        try {
            // Any failure here, whether bad Base64 or a key that isn't X.509 RSA, lands in the
            // catch below.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 takes at most the key's byte length minus 11 bytes, for example 117
            // bytes for a 1024-bit key; longer input makes doFinal throw. The padding is random,
            // so the same text encrypts differently on each call.
            byte[] bytes = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the result on one line so it can go into JSON or a URL unchanged.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalArgumentException("RSA encryption failed: " + e, e);
        }
    }
}
