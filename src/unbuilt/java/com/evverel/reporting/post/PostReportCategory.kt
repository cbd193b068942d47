/*
 * Names the groups a post report can be filed under; each ReportReasonHolder is tagged with one of
 * these.
 */
package com.evverel.reporting.post

enum class PostReportCategory {
    HATE, PORNO, VIOLENCE, SELFHARM, NO_INTEREST
}
