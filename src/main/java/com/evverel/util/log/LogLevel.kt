/*
 * Base class for log levels. When enabled, log cuts a message into chunks of at most
 * MAX_LONG_LENGTH characters and passes each chunk to logFunction in order.
 */
package com.evverel.util.log

abstract class LogLevel(private val logEnabled: Boolean) {

    @JvmOverloads
    fun log(tag: String, message: String, throwable: Throwable? = null) {
        if (logEnabled) {
            val splitMessage = LogMessageSplit(MAX_LONG_LENGTH, message)
            logFunction(tag, splitMessage.messageToPrint(), throwable)
            if (splitMessage.isLongLog()) {
                // Recursing on the remainder turns a 4500-character message into chunks of 2000,
                // 2000 and 500.
                log(tag, splitMessage.restOfLog(), throwable)
            }
        }
    }

    internal abstract fun logFunction(tag: String, message: String, throwable: Throwable?)

    companion object {
        val MAX_LONG_LENGTH = 2000
    }
}
