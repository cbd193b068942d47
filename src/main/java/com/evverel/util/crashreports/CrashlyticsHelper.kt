/*
 * Contract for reporting exceptions and crashes from the previous run.
 */
package com.evverel.util.crashreports

interface CrashlyticsHelper {
    fun logException(message: String, throwable: Throwable)
    fun logException(throwable: Throwable)
    fun checkForCrashOnPreviousExecution()
}
