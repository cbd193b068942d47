/*
 * Loads the native library "demo" when the class loads and exposes clientKey, which is implemented
 * in native code.
 */
package com.evverel.ndk;

public class KeyGenerator {
    static {
        System.loadLibrary("demo");
    }

    public native String clientKey(String hash);
}
