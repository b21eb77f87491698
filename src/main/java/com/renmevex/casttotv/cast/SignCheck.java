/*
 * Verifies a purchase payload against its signature. PurchaseCheckVerification returns false on
 * any empty argument; otherwise publicKeyGen turns the Base64 X.509 string into an RSA key and
 * SignVerify checks a SHA1withRSA signature over the payload bytes. Problems with the key throw;
 * failures while checking the signature return false.
 */
package com.renmevex.casttotv.cast;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignCheck {
    private static final String SIGN_ALG = "SHA1withRSA";
    private static final String KEY_ALG = "RSA";

    /**
     * Key errors from publicKeyGen propagate to the caller, while a bad signature only yields
     * false.
     */
    public static boolean PurchaseCheckVerification(String publicKey, String signedData, String signature) throws Exception {
        if(!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(signature))
            return SignVerify(publicKeyGen(publicKey), signedData, signature);

        return false;
    }

    public static PublicKey publicKeyGen(String base64PublicKey) throws Exception {
        PublicKey key = null;
        try {
            // Flag 0 is Base64.DEFAULT; malformed Base64 throws IllegalArgumentException, which is
            // not caught here and reaches the caller.
            byte[] decodedPublicKey = Base64.decode(base64PublicKey, 0);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALG);
            key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedPublicKey));
        } catch (NoSuchAlgorithmException e) {
            // A missing RSA provider is unchecked, unlike a bad key, which becomes a checked
            // Exception below.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new Exception("Invalid key specification: " + e);
        }

        return key;
    }

    private static boolean SignVerify(PublicKey publicKey, String signedData, String signature) {
        byte[] sig;
        try {
            sig = Base64.decode(signature, 0);
        } catch (IllegalArgumentException e) {
            return false;
        }

        try {
            Signature signatureAlg = Signature.getInstance(SIGN_ALG);
            signatureAlg.initVerify(publicKey);
            // Uses the platform default charset, so the signature must cover these exact bytes.
            signatureAlg.update(signedData.getBytes());

            if (!signatureAlg.verify(sig))
                return false;
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (InvalidKeyException e) {
            return false;
        } catch (SignatureException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }

        return true;
    }
}
