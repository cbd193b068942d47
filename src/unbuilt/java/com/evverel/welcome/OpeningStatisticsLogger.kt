package com.evverel.welcome

/**
 * Records and reports whether the app has been opened before.
 */
interface OpeningStatisticsLogger {
    fun logApplicationOpening()

    fun wasApplicationOpened(): Boolean
}
