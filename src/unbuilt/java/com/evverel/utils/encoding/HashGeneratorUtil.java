/*
 * Builds a lowercase hex MD5 digest of a string. generateHash first joins the lowercased user with
 * the formatted creation time.
 */
package com.evverel.utils.encoding;

import com.evverel.utils.DateTimeUtils;
import com.evverel.utils.Logger;

import java.security.MessageDigest;

public class HashGeneratorUtil {

    public static String generateHash(final String user, final long createdAt) {
        // Lowercasing the user makes "Bob" and "bob" give the same hash for the same timestamp.
        final String allDataToHash = user.toLowerCase() + DateTimeUtils.convertTimestampToFullDateTimeString(createdAt);
        return generateMD5Hash(allDataToHash);
    }

    public static String generateMD5Hash(final String tempString) {
        String result = tempString;
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(tempString.getBytes());
            final byte[] resultBytes = md.digest();
            final StringBuilder stringBuilder = new StringBuilder();
            for (byte b : resultBytes) {
                // Each byte becomes two uppercase hex digits. The result is lowercased afterwards,
                // giving 32 characters for the 16-byte digest.
                stringBuilder.append(String.format("%02X", b));
            }
            result = stringBuilder.toString().toLowerCase();
        } catch (Exception e) {
            Logger.d(HashGeneratorUtil.class.getSimpleName(), "Error generating md5", e);
        }
        return result;
    }
}
