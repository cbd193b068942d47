package com.evverel.network.utils;

import com.evverel.core.initialization.Initializer;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request: HMAC-SHA256, as lowercase hex, of
 * method + "\n" + host + "\n" + path + "\n" + the params sorted by key as k=v joined by "&",
 * with the client key from {@link Initializer#getApiPrivateKey()}. Params with a null value are
 * not sent, so they are not signed either.
 */
public class Signature {

    private static final String ALGORITHM = "HmacSHA256";
    private static final String LINE_SEPARATOR = "\n";

    public static String generateHash(String method, String host, String path, Map<String, ?> params) {
        String key = Initializer.instance().getApiPrivateKey();
        if (key == null) {
            return null;
        }
        StringBuilder data = new StringBuilder()
                .append(method).append(LINE_SEPARATOR)
                .append(host).append(LINE_SEPARATOR)
                .append(path).append(LINE_SEPARATOR);
        boolean first = true;
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (!first) {
                data.append("&");
            }
            data.append(entry.getKey()).append("=").append(entry.getValue());
            first = false;
        }
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] hash = mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
