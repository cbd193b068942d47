/*
 * Holds the skip flags for an inbox fetch. Every flag defaults to false, so nothing is skipped,
 * and @JvmOverloads lets Java callers omit trailing arguments.
 */
package com.evverel.features.communication.inbox.model

data class InboxRequestConfig @JvmOverloads constructor(val skipShoutouts: Boolean = false,
                              val skipDailyQuestion: Boolean = false,
                              val skipAutomaticQuestions: Boolean = false,
                              val skipNotShoutouts: Boolean = false)
