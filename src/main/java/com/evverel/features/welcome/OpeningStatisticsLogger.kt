/*
 * Pairs a boolean query with a logging call that returns nothing; the interface itself imposes no
 * order between them.
 */
package com.evverel.features.welcome

interface OpeningStatisticsLogger {
    fun wasApplicationOpened(): Boolean

    fun logApplicationOpening()
}
