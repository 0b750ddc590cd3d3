/*
 * Computes the request token shared by all signed calls. MD5 and UTF-8 are required on every Java
 * platform, so their checked exceptions are rethrown unchecked.
 */
package cn.com.oblenex.venvy.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {
    /**
     * Request token: the lower-case hex MD5 of app key, signed JSON and bundle id joined in that
     * order (UTF-8).
     */
    public static String vvcommontokenencryption(String appKey, String json, String bundleId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String concatenation turns a null part into the text null instead of failing.
            byte[] hash = digest.digest((appKey + json + bundleId).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff makes the signed byte 0 to 255, so -1 prints as ff; the 16 bytes give
                // 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
