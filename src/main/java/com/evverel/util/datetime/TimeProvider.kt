/*
 * Supplies the current time as a Long through an interface that callers can swap.
 */
package com.evverel.util.datetime

interface TimeProvider{
    fun getCurrentTime(): Long
}
