/*
 * Fixed set of reasons a post can be reported for.
 */
package com.evverel.features.reporting.post

enum class PostReportCategory {
    HATE,
    PORNO,
    VIOLENCE,
    SELFHARM,
    NO_INTEREST
}
