/*
 * Row carrying the tab state, added before the items when rewards apply.
 */
package com.evverel.answer.data

import com.evverel.answer.state.tab.AnswerDetailsTabState

data class AnswerTabsData(
    val tabState: AnswerDetailsTabState
) : AnswerDetailsListData
