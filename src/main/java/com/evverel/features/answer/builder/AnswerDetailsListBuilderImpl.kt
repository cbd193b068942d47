/*
 * Builds the answer detail rows in one reused ArrayList. buildListWithHeader starts the list fresh
 * with the header, while buildList keeps index 0 and rebuilds the rest, so buildListWithHeader
 * must run first. The tabs row and the empty placeholder appear only when both the constructor
 * flag and the call's flag enable rewards.
 */
package com.evverel.features.answer.builder

import com.evverel.core.view.slidingPanel.ShareConfiguration
import com.evverel.features.answer.data.AnswerDetailsListData
import com.evverel.features.answer.data.AnswerEmptyData
import com.evverel.features.answer.data.AnswerHeader
import com.evverel.features.answer.data.AnswerLikedByData
import com.evverel.features.answer.data.AnswerTabsData
import com.evverel.features.answer.state.tab.AnswerDetailsTabState

class AnswerDetailsListBuilderImpl(
    private val isRewardEnabled: Boolean,
    private val shareConfiguration: ShareConfiguration
) : AnswerDetailsListBuilder {
    /**
     * This list is shared across calls and returned directly, so a later build changes the
     * contents of the list that buildListWithHeader returned.
     */
    private var resultList: ArrayList<AnswerDetailsListData> = ArrayList()

    override fun buildListWithHeader(
        answerHeader: AnswerHeader,
        list: List<AnswerDetailsListData>,
        isRewardEnabled: Boolean,
        tabState: AnswerDetailsTabState,
        isAnsweringUser: Boolean
    ): List<AnswerDetailsListData> {
        resultList.clear()
        resultList.add(answerHeader)
        buildAnswerDetailsList(list, isRewardEnabled, tabState, isAnsweringUser)
        return resultList
    }

    override fun buildList(
        list: List<AnswerDetailsListData>,
        isRewardEnabled: Boolean,
        tabState: AnswerDetailsTabState,
        isAnsweringUser: Boolean
    ): List<AnswerDetailsListData> {
        // Removes every row after the header. If the list is empty, subList(1, 0) throws, which is
        // why the header build must come first.
        resultList.subList(1, resultList.size).clear()
        buildAnswerDetailsList(list, isRewardEnabled, tabState, isAnsweringUser)

        return resultList.subList(1, resultList.size)
    }

    private fun buildAnswerDetailsList(
        list: List<AnswerDetailsListData>,
        isRewardEnabled: Boolean,
        tabState: AnswerDetailsTabState,
        isAnsweringUser: Boolean
    ) {
        // With rewards enabled by both flags, the tabs row is added even for an empty list. With
        // rewards off, an empty list gets no liked-by row and no rows at all.
        if (this.isRewardEnabled && isRewardEnabled) {
            resultList.add(AnswerTabsData(tabState))
        } else if (list.isNotEmpty()) {
            resultList.add(AnswerLikedByData())
        }

        if (list.isEmpty() && this.isRewardEnabled && isRewardEnabled) {
            resultList.add(AnswerEmptyData(tabState.isLikesTabActive(), shareConfiguration, isAnsweringUser))
        } else {
            resultList.addAll(list)
        }
    }
}
