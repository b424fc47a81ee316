/*
 * Checks MD5 and SHA-256 hex strings against known digests, and the order of the three-step
 * getEmailDigest chain.
 */
package org.velbelor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DigestTest {

    @Test
    public void md5KnownVectors() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.digest(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.digest("abc"));
        // -1 is 0xFF; each byte gives exactly two digits, keeping the leading zero of 0x0f.
        assertEquals("0f80ff", MD5.asHexString(new byte[]{0x0f, (byte) 0x80, -1}));
    }

    @Test
    public void emailDigestChainsTheFirstThirdTheLastThirdAndTheWhole() {
        String first = MD5.digest("abc");
        String second = MD5.digest(first + "ghi");
        // For "abcdefghi" the thirds are "abc" and "ghi"; each later step hashes the previous hex
        // digest followed by the next piece.
        assertEquals(MD5.digest(second + "abcdefghi"), MD5.getEmailDigest("abcdefghi"));
    }

    @Test
    public void sha256KnownVector() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", SHA2.asHexString("abc"));
    }
}
