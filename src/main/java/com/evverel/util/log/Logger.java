/*
 * Static logging facade: each level method builds a fresh level object (Debug, Verbose, Warning or
 * Error) with the current enable flag and forwards the tag, message and optional throwable to it.
 */
package com.evverel.util.log;

import android.os.Bundle;

public class Logger {

    /**
     * Starts false as a static boolean, so every call passes false until changeLogConfig runs; it
     * is read on each call, so a change affects only later calls.
     */
    private static boolean logEnabled;

    public static void changeLogConfig(final boolean enabled) {
        logEnabled = enabled;
    }

    public static void d(final String tag, final String message) {
        new Debug(logEnabled).log(tag, message);
    }

    public static void v(final String tag, final String message) {
        new Verbose(logEnabled).log(tag, message);
    }

    public static void w(final String tag, final String message) {
        new Warning(logEnabled).log(tag, message);
    }

    public static void e(final String tag, final String message) {
        new Error(logEnabled).log(tag, message);
    }

    public static void d(final String tag, final String message, final Throwable throwable) {
        new Debug(logEnabled).log(tag, message, throwable);
    }

    public static void w(final String tag, final String message, final Throwable throwable) {
        new Warning(logEnabled).log(tag, message, throwable);
    }

    public static void e(final String tag, final String message, final Throwable throwable) {
        new Error(logEnabled).log(tag, message, throwable);
    }

    /**
     * Goes through Verbose, with the message and the bundle text joined by one space.
     */
    public static void b(final String analyticTag, final String message, final Bundle bundle) {
        new Verbose(logEnabled).log(analyticTag, message + " " + bundleMessage(bundle));
    }

    /**
     * A null bundle gives the fixed text and never reaches JsonBundle.
     */
    private static String bundleMessage(final Bundle bundle) {
        return bundle == null ? "bundle is null" : new JsonBundle(bundle).content();
    }
}
