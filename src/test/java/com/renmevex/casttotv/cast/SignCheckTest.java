/*
 * Checks SignCheck.PurchaseCheckVerification against a freshly generated 2048-bit RSA key pair and
 * a SHA1withRSA signature over a small JSON purchase. Valid data passes, altered data and an empty
 * signature give false, and key text that does not parse as a key throws.
 */
package com.renmevex.casttotv.cast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SignCheckTest {

    @Test
    public void verifiesPurchaseSignatures() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // Base64.DEFAULT inserts line breaks into long output, so verification must accept the
        // wrapped form for both the key and the signature.
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
        String data = "{\"productId\":\"gamecaster_premium\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

        assertTrue(SignCheck.PurchaseCheckVerification(publicKey, data, signature));
        assertFalse(SignCheck.PurchaseCheckVerification(publicKey, data.replace("premium", "free"), signature));
        // An empty signature yields false rather than an exception.
        assertFalse(SignCheck.PurchaseCheckVerification(publicKey, data, ""));
        assertThrows(Exception.class, () -> SignCheck.PurchaseCheckVerification("bm90IGEga2V5", data, signature));
    }
}
