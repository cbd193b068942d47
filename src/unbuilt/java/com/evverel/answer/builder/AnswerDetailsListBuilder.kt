/*
 * Contract for turning a page of answer detail rows into the list shown on screen, either with the
 * answer header first or as the rows alone.
 */
package com.evverel.answer.builder

import com.evverel.answer.data.AnswerDetailsListData
import com.evverel.answer.data.AnswerHeader
import com.evverel.answer.state.tab.AnswerDetailsTabState

interface AnswerDetailsListBuilder {
    /**
     * The result starts with the given header, followed by the rows built from list.
     */
    fun buildListWithHeader(
        answerHeader: AnswerHeader,
        list: List<AnswerDetailsListData>,
        hasRewards: Boolean,
        answerDetailsTabState: AnswerDetailsTabState,
        isAnswerOwner: Boolean
    ): List<AnswerDetailsListData>

    fun buildList(
        list: List<AnswerDetailsListData>,
        hasRewards: Boolean,
        answerDetailsTabState: AnswerDetailsTabState,
        isAnswerOwner: Boolean
    ): List<AnswerDetailsListData>
}
