/*
 * Concrete LogLevel. While logging is enabled, log calls its logFunction once per chunk.
 */
package com.evverel.util.log

class Debug(logEnabled: Boolean) : LogLevel(logEnabled) {
    override fun logFunction(tag: String, message: String, throwable: Throwable?) {
    }
}
