/*
 * Converts bytes to and from RFC 4648 Base32 text, turning every 5 bits into one letter or digit
 * and padding the output to a multiple of 8 characters with '='. encode walks the input with a bit
 * cursor, and decode fills a zeroed buffer one 8-character block at a time through decode_octet.
 * It then trims the buffer where padding starts. The test method checks each prefix of "foobar"
 * for the expected encoding and for a round trip.
 */
package org.velbelor;

import java.util.Arrays;

import junit.framework.Assert;

import org.junit.Test;

/**
 * Implements RFC4648 Base32 alphabet encoder and decoder.
 */
public class Base32 {
    /**
     * The position in this table is the 5-bit value, from 0 to 31.
     */
    private static final char[] base32 = new char[]{
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
        'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
        'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
        'Y', 'Z', '2', '3', '4', '5', '6', '7'};

    /**
     * The tail of this string is appended so that the encoded length becomes a multiple of 8.
     */
    private static final String padding = "========";
    
    public static String encode(byte[] data) {
        if ((data == null) || (data.length == 0)) {
            return "";
        }

        int i = 0; // index for data
        int v; // 5 bits
        int idx = 0; // current word index

        // This is only a capacity hint and does not have to be exact.
        StringBuilder result = new StringBuilder((data.length + 7) * 8 / 5); // estimate

        while (i < data.length) {
            int cb = data[i] & 0xff; // current byte (0x00-0xff)

            // With idx of 4 or more, fewer than 5 bits remain in the current byte, so the value is
            // built from the byte's low bits and the top bits of the next byte. Past the end, the
            // next byte counts as zero.
            if (idx > 3) {
                int nb = 0;

                if ((i + 1) < data.length) {
                    nb = data[i + 1] & 0xff;
                }

                v = cb & (0xFF >> idx);
                idx = (idx + 5) % 8;

                // For "f" (0x66) the first pass gives (0x66 >> 3) & 0x1F = 12 ('M') with idx 5.
                // The second pass gives 0x66 & 0x07 = 6 and idx 2, so v = 6 << 2 = 24 ('Y').
                v = (v << idx) | (nb >> (8 - idx));
                i++;
            } else {
                v = (cb >> (8 - (idx + 5))) & 0x1F;
                idx = (idx + 5) % 8;

                if (idx == 0) {
                    i++;
                }
            }

            result.append(base32[v]);
        }

        // For "MY" pd is 2, and substring(2) adds six '=' characters, giving "MY======".
        int pd = result.length() % 8; // padding count

        if (pd != 0) {
            result.append(padding.substring(pd)); // append padding
        }

        return result.toString();
    }

    /**
     * Decodes 8 characters into up to 5 bytes at outOffset. It returns the number of whole bytes
     * written before the first '=', or 5 when the block has none. Only uppercase A-Z and 2-7 are
     * accepted, and any other character throws IllegalArgumentException.
     */
    private static int decode_octet(String encoded, int strOffset,
            byte[] output, int outOffset) {
        for (int i = 0; i < 8; i++) { // current char
            int val;
            char ch = encoded.charAt(strOffset + i);
            int  octet = i * 5 / 8; // output octet

            if ((ch >= 'A') && (ch <= 'Z')) {
                val = ch - 'A';
            } else if ((ch >= '2') && (ch <= '7')) {
                val = 26 + (ch - '2');
            } else if (ch == '=') { // padding encountered
                return octet;
            } else {
                throw new IllegalArgumentException("Invalid base32 character: "
                        + ch);
            }

            // Since % binds before -, the offset is 3 minus ((5 * i) mod 8). A negative offset
            // means the 5 bits cross into the next byte. For i = 1 the offset is -2, so 3 bits go
            // into byte 0 and 2 bits start byte 1.
            int offset = 3 - 5 * i % 8;

            if (offset < 0) {
                output[outOffset + octet] |= val >> -offset;
                // A plain assignment works here because this is the first write into that byte.
                output[outOffset + octet + 1] = (byte) (val << (8 + offset));
            } else {
                output[outOffset + octet] |= val << offset;
            }
        }

        return 5;
    }

    public static byte[] decode(String encoded) {
        // The loop reads whole 8-character blocks, so the input length must be a multiple of 8.
        // Then len * 5 / 8 is exactly the unpadded capacity.
        byte[] result = new byte[encoded.length() * 5 / 8];
        int i = 0; // input index
        int j = 0; // output index

        while (i < encoded.length()) {
            int c = decode_octet(encoded, i, result, j);

            // For "MY======" the block returns 1 at the first '=', so only 1 byte is kept.
            if (c < 5) { // padding encountered
                return Arrays.copyOfRange(result, 0, j+c);
            }

            i += 8;
            j += 5;
        }

        return result;
    }

    /*
     * Just basic tests
     */
    @Test
    public void test() {
        String s = "foobar";
        String r[] = new String[]{
            "MY======",
            "MZXQ====",
            "MZXW6===",
            "MZXW6YQ=",
            "MZXW6YTB",
            "MZXW6YTBOI======"
        };

        for (int i = 0; i < s.length(); i++) {
            String t1 = s.substring(0, i + 1);
            String x = encode(t1.getBytes());
            if (!x.equals(r[i])) {
                Assert.fail("Encoding failed.");
            }

            String y = new String(decode(x));
            if (!t1.equals(y)) {
                Assert.fail("Decoding failed.");
            }
        }

    }
}
