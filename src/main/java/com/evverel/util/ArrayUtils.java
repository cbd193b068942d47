package com.evverel.util;

import java.util.Arrays;

/**
 * Array helpers of the older analytics events.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * A new array with the items of the first array followed by those of the second.
     */
    public static String[] concatStringArrays(String[] first, String[] second) {
        String[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
