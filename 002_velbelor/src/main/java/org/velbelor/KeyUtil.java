/*
 * Loads RSA keys and makes and checks SHA256withRSA signatures carried as Base64 text. A private
 * key file holds raw PKCS#8 bytes, while a public key file holds Base64 text of an X.509 encoding.
 * A public key can also be derived from a private CRT key's modulus and public exponent. Most
 * methods turn any failure into null or false, but signToken lets exceptions through.
 */
package org.velbelor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class KeyUtil {

    public static RSAPrivateCrtKey getPrivateKey(File f) {
        try {
            byte[] keyBytes = Files.readAllBytes(Paths.get(f.getAbsolutePath()));
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
            // A key that is not in RSA CRT form fails this cast and yields null, like an
            // unreadable file.
            return (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(spec);
        } catch (Exception e) {
            return null;
        }
    }

    public static RSAPublicKey getPublicKey(RSAPrivateCrtKey privateKey) {
        try {
            RSAPublicKeySpec publicKeySpec =
                    new RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent());

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            return (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);
        } catch (Exception e) {
            return null;
        }
    }

    public RSAPublicKey getPublicKeyFor(File f) {
        try {
            // read public key bytes from the file
            byte[] keyBytes = Files.readAllBytes(Paths.get(f.getAbsolutePath()));

            // The basic Base64 decoder rejects line breaks and PEM header lines, so the file must
            // hold only the Base64 text.
            X509EncodedKeySpec spec =
                    new X509EncodedKeySpec(Base64.getDecoder().decode(keyBytes));
            return (RSAPublicKey)KeyFactory.getInstance("RSA").generatePublic(spec);

        } catch (Exception e) {
            return null;
        }
    }

    public static boolean validateTokenSignature(String token, String signature, RSAPublicKey puk) {
        try {
            Signature cs = Signature.getInstance("SHA256withRSA");
            cs.initVerify(puk);
            // getBytes uses the platform default charset, so the signing and verifying sides must
            // agree on it for non-ASCII tokens.
            cs.update(token.getBytes());
            return cs.verify(Base64.getDecoder().decode(signature));
        } catch(Exception e) {
            return false;
        }
    }

    public static String signToken(String token, RSAPrivateKey pk) throws Exception {
        Signature cs = Signature.getInstance("SHA256withRSA");
        cs.initSign(pk);
        cs.update(token.getBytes());
        byte[] sig = cs.sign();
        return Base64.getEncoder().encodeToString(sig);
    }
}
