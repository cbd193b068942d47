/*
 * Prints and logs each uncaught exception with its thread, then passes it on to whichever default
 * handler was set when this object was built.
 */
package com.evverel.lib;

import com.evverel.util.log.Logger;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler systemExceptionHandler;

    public DefaultExceptionHandler() {

        systemExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();


    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();

        Logger.e("FATAL", ex + "@" + thread);

        systemExceptionHandler.uncaughtException(thread, ex);
    }
}
