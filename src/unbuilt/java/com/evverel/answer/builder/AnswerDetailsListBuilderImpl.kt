/*
 * Assembles an answer details screen into one reused list: a header, then a tabs row or a liked-by
 * row, then either the given items or an empty placeholder. Both public methods write into
 * resultList and share the private step that adds everything after the header, so
 * buildListWithHeader must run before buildList.
 */
package com.evverel.answer.builder

import com.evverel.answer.data.AnswerDetailsListData
import com.evverel.answer.data.AnswerEmptyData
import com.evverel.answer.data.AnswerHeader
import com.evverel.answer.data.AnswerLikedByData
import com.evverel.answer.data.AnswerTabsData
import com.evverel.answer.state.tab.AnswerDetailsTabState
import com.evverel.core.view.slidingPanel.ShareConfiguration

class AnswerDetailsListBuilderImpl(
    private val isRewardEnabled: Boolean,
    private val shareConfiguration: ShareConfiguration
) : AnswerDetailsListBuilder {

    /**
     * Shared across calls, and callers get this list or a view of it back, so a later build
     * changes what they hold.
     */
    private val resultList: MutableList<AnswerDetailsListData> = ArrayList()

    override fun buildListWithHeader(
        answerHeader: AnswerHeader,
        list: List<AnswerDetailsListData>,
        hasRewards: Boolean,
        answerDetailsTabState: AnswerDetailsTabState,
        isAnswerOwner: Boolean
    ): List<AnswerDetailsListData> {
        resultList.clear()
        resultList.add(answerHeader)
        buildAnswerDetailsList(
            list,
            hasRewards,
            answerDetailsTabState,
            isAnswerOwner
        )
        return resultList
    }

    override fun buildList(
        list: List<AnswerDetailsListData>,
        hasRewards: Boolean,
        answerDetailsTabState: AnswerDetailsTabState,
        isAnswerOwner: Boolean
    ): List<AnswerDetailsListData> {
        // Keeps the header at index 0 and drops the rest; with no earlier header call, subList(1,
        // 0) throws.
        resultList.subList(1, resultList.size).clear()
        buildAnswerDetailsList(
            list,
            hasRewards,
            answerDetailsTabState,
            isAnswerOwner
        )
        return resultList.subList(1, resultList.size)
    }

    private fun buildAnswerDetailsList(
        list: List<AnswerDetailsListData>,
        hasRewards: Boolean,
        state: AnswerDetailsTabState,
        isAnswerOwner: Boolean
    ) {
        // Tabs appear only when the feature flag and this answer both have rewards; a liked-by row
        // appears only for a non-empty list without tabs.
        if (isRewardEnabled && hasRewards) {
            resultList.add(AnswerTabsData(state))
        } else if (!list.isEmpty()) {
            resultList.add(AnswerLikedByData())
        }

        // Example: rewards on, an empty list and the likes tab active give header, tabs, then
        // AnswerEmptyData(true, ...), while rewards off with an empty list give the header alone.
        if (list.isEmpty() && isRewardEnabled && hasRewards) {
            resultList.add(
                AnswerEmptyData(
                    state.isLikesTabActive,
                    shareConfiguration,
                    isAnswerOwner
                )
            )
        } else {
            resultList.addAll(list)
        }
    }
}
