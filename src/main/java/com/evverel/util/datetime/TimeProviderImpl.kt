/*
 * Implements TimeProvider by reading the system clock, in milliseconds since the Unix epoch.
 */
package com.evverel.util.datetime

class TimeProviderImpl : TimeProvider {
    override fun getCurrentTime(): Long {
        return System.currentTimeMillis()
    }
}
