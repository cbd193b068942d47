/*
 * Holds four skip flags for an inbox fetch, each defaulting to false.
 */
package com.evverel.communication.inbox.model

data class InboxRequestConfig(
	val skipShoutouts: Boolean = false,
	val skipDailyQuestion: Boolean = false,
	val skipAutomaticQuestions: Boolean = false,
	val skipNotShoutouts: Boolean = false,
)
