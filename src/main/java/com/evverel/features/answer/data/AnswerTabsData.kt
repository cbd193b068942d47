/*
 * Wraps a tab state as one row of the answer-details list.
 */
package com.evverel.features.answer.data

import com.evverel.features.answer.state.tab.AnswerDetailsTabState

data class AnswerTabsData(
  val tabState: AnswerDetailsTabState
) : AnswerDetailsListData
