/*
 * Lets callers find, remove and restore question rows, and check emptiness, without knowing the
 * adapter.
 */
package com.evverel.communication.inbox.ui.adapter

import com.evverel.model.domain.inbox.Question

interface QuestionAdapterActions {
	fun findItemPosition(questionId: String): Int
	fun removeQuestionTemporary(question: Question)
	fun removeQuestionWithId(questionId: String)
	fun undoQuestionDelete()
	val isEmpty: Boolean
}
