/*
 * Base holder for the background strip: subclasses bind an item with its selected state and report
 * taps through ClickListener, which the adapter implements and passes on.
 */
package com.evverel.answering.background.list.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evverel.model.domain.answer.BackgroundListItem

abstract class AnswerBackgroundBaseViewHolder(
    view: View,
    val listener: AnswerBackgroundBaseViewHolder.ClickListener?
) : RecyclerView.ViewHolder(view) {

    abstract fun applyData(item: BackgroundListItem, isSelected: Boolean)

    interface ClickListener {
        fun onBackgroundItemClick(item: BackgroundListItem)
        fun onPhotoAddingButtonClick()
    }
}
