/*
 * Internal numeric limits shared across the thread feature package.
 */
package com.evverel.features.thread

internal const val CLOSE_TO_END_OFFSET: Int = 7
internal const val QUESTION_MAX_LENGTH: Int = 300
