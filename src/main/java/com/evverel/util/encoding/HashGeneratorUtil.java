/*
 * Builds lowercase hexadecimal MD5 digests of strings, including one that hashes a lowercased URL
 * followed by the date-time text of a timestamp.
 */
package com.evverel.util.encoding;

import com.evverel.util.datetime.DateTimeUtils;
import com.evverel.util.log.Logger;

import java.security.MessageDigest;

public class HashGeneratorUtil {

    public static String generateHash(String qUrl, long timestamp) {
        return generateMD5Hash(qUrl.toLowerCase() + DateTimeUtils.convertTimestampToFullDateTimeString(timestamp));
    }

    public static String generateMD5Hash(String string) {
        String md5Hash = string;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] inputBytes = string.getBytes();
            digest.update(inputBytes);
            byte[] digestBytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digestBytes) {
                // Each digest byte becomes two hex digits, so 16 bytes give 32 characters; %02X
                // keeps leading zeros, for example 0x0A gives "0A".
                sb.append(String.format("%02X", b));
            }
            md5Hash = sb.toString().toLowerCase();
        } catch (Exception e) {
            // After logging, the input string itself is returned unhashed.
            Logger.d(HashGeneratorUtil.class.getSimpleName(), "Error generating md5", e);
        }
        return md5Hash;
    }
}
