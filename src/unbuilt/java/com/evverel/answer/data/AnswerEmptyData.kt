/*
 * Placeholder row for an empty tab, with share settings and the owner flag.
 */
package com.evverel.answer.data

import com.evverel.core.view.slidingPanel.ShareConfiguration

data class AnswerEmptyData(
    val isEmptyLikes: Boolean,
    val sharableConfiguration: ShareConfiguration,
    val isAnswerOwner: Boolean
) : AnswerDetailsListData
