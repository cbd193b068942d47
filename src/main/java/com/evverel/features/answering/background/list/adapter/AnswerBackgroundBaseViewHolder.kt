/*
 * Sets the contract for background list holders: each one redraws itself from an item and a
 * selected flag, and reports taps through ClickListener.
 */
package com.evverel.features.answering.background.list.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evverel.model.domain.answer.BackgroundListItem

abstract class AnswerBackgroundBaseViewHolder(view: View, val listener: ClickListener?) : RecyclerView.ViewHolder(view) {

    abstract fun applyData(item: BackgroundListItem, isSelected: Boolean)

    interface ClickListener {

        fun onBackgroundItemClick(item: BackgroundListItem)

        fun onPhotoAddingButtonClick()
    }
}
