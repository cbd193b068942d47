/*
 * Bounds of one weekly task period, held as two Long values.
 */
package com.evverel.model.domain.vipprogress

data class WeeklyTaskPeriod(
    val from: Long,
    val to: Long
)
