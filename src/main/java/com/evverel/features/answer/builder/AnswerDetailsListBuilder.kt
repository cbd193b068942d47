/*
 * Defines how an answer's likes or rewards entries become the rows of the answer details list.
 * buildListWithHeader puts the answer header first, and buildList returns the rows without it.
 */
package com.evverel.features.answer.builder

import com.evverel.features.answer.data.AnswerDetailsListData
import com.evverel.features.answer.data.AnswerHeader
import com.evverel.features.answer.state.tab.AnswerDetailsTabState

interface AnswerDetailsListBuilder {

    fun buildListWithHeader(
        answerHeader: AnswerHeader,
        list: List<AnswerDetailsListData>,
        isRewardEnabled: Boolean,
        tabState: AnswerDetailsTabState,
        isAnsweringUser: Boolean
    ): List<AnswerDetailsListData>

    fun buildList(
        list: List<AnswerDetailsListData>,
        isRewardEnabled: Boolean,
        tabState: AnswerDetailsTabState,
        isAnsweringUser: Boolean
    ): List<AnswerDetailsListData>

}
