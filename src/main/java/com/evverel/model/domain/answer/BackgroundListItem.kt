/*
 * Contract shared by background list entries: each one reports its adapter item type and an
 * integer item id.
 */
package com.evverel.model.domain.answer

import com.evverel.features.answering.background.list.adapter.AnswerBackgroundItemType

interface BackgroundListItem {

    fun getType(): AnswerBackgroundItemType

    fun getItemId(): Int
}
