/*
 * Checks Base32 against the RFC 4648 vectors through Base32.test, the empty and null cases, a
 * round trip of all 256 byte values, and rejection of bad characters.
 */
package org.velbelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base32Test {

    @Test
    public void encodesAndDecodesTheRfc4648Vectors() {
        new Base32().test();
        assertEquals("", Base32.encode(new byte[0]));
        assertEquals("", Base32.encode(null));
    }

    @Test
    public void keepsTheEighthBit() {
        // 0xFF is eight ones. The first five give 31, letter 7. The last three, padded with zeros
        // to 11100, give 28, letter 4. Six = then fill the 8-character block.
        assertEquals("74======", Base32.encode(new byte[]{(byte) 0xFF}));
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) i;
        }
        assertArrayEquals(all, Base32.decode(Base32.encode(all)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesLowercase() {
        Base32.decode("my======");
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesCharactersOutsideTheAlphabet() {
        Base32.decode("MZXW6YT1");
    }
}
