/*
 * A placeholder row for an empty tab, with a flag for whether the empty tab is the likes tab.
 */
package com.evverel.features.answer.data

import com.evverel.core.view.slidingPanel.ShareConfiguration

data class AnswerEmptyData(
    val isEmptyLikes: Boolean,
    val sharableConfiguration: ShareConfiguration,
    val isAnswerOwner: Boolean
) : AnswerDetailsListData
