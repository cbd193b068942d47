/*
 * Declares PostReportUserAction as an empty interface with no members.
 */
package com.evverel.reporting.post

interface PostReportUserAction
