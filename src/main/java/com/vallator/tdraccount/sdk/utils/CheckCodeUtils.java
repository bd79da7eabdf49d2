/*
 * Hashes text into a 32-character lower-case hexadecimal MD5 string.
 */
package com.vallator.tdraccount.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request check code: the MD5 of the joined arguments and salt, as lower-case hex.
 */
public class CheckCodeUtils {

    public static String encode(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // Java formats a negative byte with %02x as its unsigned value, so -1 becomes ff and
            // every byte gives exactly two characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so the checked
            // exception is wrapped as unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
