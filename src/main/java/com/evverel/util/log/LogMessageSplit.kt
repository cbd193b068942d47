/*
 * Splits a message into its first allowedLength characters and the rest. A message of exactly that
 * length is not split.
 */
package com.evverel.util.log

class LogMessageSplit(private val allowedLength: Int, private val fullLog: String) {

    private val isLongLog = fullLog.length > allowedLength

    fun isLongLog() = isLongLog

    fun messageToPrint() = if (isLongLog) fullLog.substring(0, allowedLength) else fullLog

    fun restOfLog() = if (isLongLog) fullLog.substring(allowedLength) else ""

}
