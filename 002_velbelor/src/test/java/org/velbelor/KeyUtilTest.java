/*
 * Generates a 2048-bit RSA pair and writes the private key as DER bytes and the public key as
 * Base64 text to temp files. It checks that KeyUtil reads both back as keys equal to the generated
 * ones, and that a signature validates only for its own token. It also checks that files holding
 * no key give null.
 */
package org.velbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import org.junit.Test;

public class KeyUtilTest {

    @Test
    public void signsAndValidatesTokens() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair kp = kpg.generateKeyPair();
        File der = File.createTempFile("key", ".der");
        // The private key's getEncoded gives PKCS#8 DER, the form getPrivateKey is asked to read.
        Files.write(der.toPath(), kp.getPrivate().getEncoded());
        File x509 = File.createTempFile("key", ".pub");
        // The public key file holds Base64 text of the X.509 encoding, not raw bytes, and
        // getPublicKeyFor is shown to accept it.
        Files.writeString(x509.toPath(), Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()));

        RSAPrivateCrtKey pk = KeyUtil.getPrivateKey(der);
        RSAPublicKey puk = KeyUtil.getPublicKey(pk);
        assertEquals(kp.getPublic(), puk);
        assertEquals(kp.getPublic(), new KeyUtil().getPublicKeyFor(x509));

        String sig = KeyUtil.signToken("user:42", pk);
        assertTrue(KeyUtil.validateTokenSignature("user:42", sig, puk));
        assertFalse(KeyUtil.validateTokenSignature("user:43", sig, puk));
        // A signature that is not valid Base64 yields false rather than an exception.
        assertFalse(KeyUtil.validateTokenSignature("user:42", "not base64!", puk));
    }

    @Test
    public void aFileThatHoldsNoKeyGivesNull() throws Exception {
        File f = File.createTempFile("key", ".der");
        Files.writeString(f.toPath(), "no key");
        assertNull(KeyUtil.getPrivateKey(f));
        assertNull(new KeyUtil().getPublicKeyFor(f));
    }
}
