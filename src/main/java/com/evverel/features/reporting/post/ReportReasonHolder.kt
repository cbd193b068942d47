/*
 * Bundles a category's header text with its list of reason strings.
 */
package com.evverel.features.reporting.post

data class ReportReasonHolder(val header: String, val category: PostReportCategory, val reasons: List<String>)
