/*
 * Loads a native library when built and exposes its native string-to-string clientKey method.
 */
package com.evverel.core.initialization;

public class KeyGenerator {

    public KeyGenerator() {
        System.loadLibrary("ffmpcodec");
    }

    public native String clientKey(String s);
}
