/*
 * Hashes text with MD5 over its UTF-8 bytes and writes the 16-byte digest as lower-case hex; null
 * or empty text, or a runtime without MD5, gives null.
 */
package org.norvira.phonepluginloglib.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /**
     * The 32 lower-case hex digits of the text's MD5; null for null or empty text.
     */
    public static String string2MD5(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // For a byte, %02x prints its unsigned value in two digits, so -1 becomes "ff" and
                // 10 becomes "0a", which gives 32 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
