/*
 * Bundles one report group's header text, its category and the reason strings listed under it; as
 * a data class it compares by these values.
 */
package com.evverel.reporting.post

data class ReportReasonHolder(val header: String, val category: PostReportCategory, val reasons: List<String>)
