/*
 * Groups a weekly period with its per-task progress items and a country.
 */
package com.evverel.model.domain.vipprogress

data class WeeklyTaskList(
    val period: WeeklyTaskPeriod,
    var progress: List<VipProgressItem>,
    val country: String
)
