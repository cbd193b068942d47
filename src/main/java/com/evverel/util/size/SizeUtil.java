/*
 * Converts a megabyte count to bytes, widening to long before multiplying so large counts cannot
 * overflow int.
 */
package com.evverel.util.size;

public class SizeUtil {

    private static final int ONE_MEGABYTE = 1048576;

    public static long fromMegabytes(int megabyte) {
        return megabyte * ((long) ONE_MEGABYTE);
    }
}
