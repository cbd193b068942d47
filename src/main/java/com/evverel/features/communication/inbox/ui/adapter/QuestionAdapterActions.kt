/*
 * Operations an adapter offers for removing questions, undoing the last temporary removal, and
 * locating items by question id.
 */
package com.evverel.features.communication.inbox.ui.adapter

import com.evverel.model.domain.inbox.Question

interface QuestionAdapterActions {

    fun removeQuestionTemporary(question: Question)
    fun undoQuestionDelete()
    fun isEmpty(): Boolean
    fun removeQuestionWithId(questionId: String)
    fun findItemPosition(questionId: String): Int
}
