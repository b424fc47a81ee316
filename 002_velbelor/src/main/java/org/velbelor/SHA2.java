package org.velbelor;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class SHA2 {
    
    /**
     * Return SHA-256 digest for a given message string.
     * 
     * @param v
     * @return 
     */
    public static byte[] digest(String v) {
        // Failure returns null, whereas MD5 returns "".
        try {
            return digest(v.getBytes("UTF-8"));
        } catch(UnsupportedEncodingException ex) {
            return null;
        }
    }

    /**
     * Return SHA-256 digest for a given array of bytes.
     * 
     * @param v
     * @return 
     */
    public static byte[] digest(byte[] v)  { 
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return md.digest(v);

        } catch(Exception e) {
            e.printStackTrace(System.err);
        }
        
        return null;
    }

    public static String asHexString(String v) {
        // Reuses the MD5 hex formatter, so a 32-byte SHA-256 digest gives 64 characters.
        return MD5.asHexString(digest(v));
    }

}
