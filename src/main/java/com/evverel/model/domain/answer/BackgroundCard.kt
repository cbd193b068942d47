/*
 * A parcelable background image card for the answer background list. It is reported to the list
 * adapter as an MW_BACKGROUND item.
 */
package com.evverel.model.domain.answer

import android.os.Parcelable
import com.evverel.features.answering.background.list.adapter.AnswerBackgroundItemType
import kotlinx.parcelize.Parcelize

@Parcelize
data class BackgroundCard(
    val id: Int,
    val imageUrl: String,
    val imageThumbUrl: String,
    val lightTheme: Boolean
) : Parcelable, BackgroundListItem {

    override fun getType() = AnswerBackgroundItemType.MW_BACKGROUND

    /**
     * Reuses the card id as the list item id.
     */
    override fun getItemId() = id
}
