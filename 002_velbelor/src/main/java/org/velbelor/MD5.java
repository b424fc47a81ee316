package org.velbelor;

import java.security.MessageDigest;

public class MD5 {
    static final String chars = "0123456789abcdef";
    
    /**
     * Return MD5 digest for a given message string.
     * 
     * @param v
     * @return 
     */
    public static String digest(String v) {
        try {
            // Any failure yields "", the same as the byte[] overload.
            return digest(v.getBytes("UTF-8"));
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * Return MD5 digest for a given array of bytes.
     * 
     * @param v
     * @return 
     */
    public static String digest(byte[] v) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return asHexString(md.digest(v));

        } catch(Exception e) {
            e.printStackTrace(System.err);
            return "";
        }
    }

    /**
     * Compute a chained digest from an identifier such as an email: digest of
     * the first third, then digest of that with the last third appended, then
     * digest of that with the whole identifier appended.
     * 
     * @param id Some identifier, e.g. an email. 
     * @return MD5 digest string.
     * 
     */
    public static String getEmailDigest(String id) {
        // For "abcdefghi" (length 9) this digests "abc", then that digest + "ghi", then that
        // result + "abcdefghi". Ids shorter than 3 characters have empty thirds.
        String rv = digest(id.substring(0, id.length() / 3));
        rv = digest(rv + id.substring(id.length() - id.length() / 3, id.length()));
        rv = digest(rv + id);        
        return rv;
    }
    
    
    /**
     * Convert a binary digest to its hex string representation.
     * 
     * @param bf digest bytes.
     * @return The string representation.
     */
    public static String asHexString(byte[] bf) {
        StringBuilder sb = new StringBuilder();
        
        for(int i = 0; i < bf.length; i++) {
            int x = bf[i];
            // The masks keep each nibble in 0-15 despite sign extension, so byte -1 gives "ff".
            // Output is two lowercase characters per byte.
            sb.append(chars.charAt((x & 0xf0) >> 4)).append(chars.charAt(x & 0xf));
        }
        
        return sb.toString();
    }
}
