/*
 * Binds a row whose content comes only from its inflated layout; applyData does nothing.
 */
package com.evverel.features.answer.adapter.holder

import android.view.View

import com.evverel.core.adapter.BaseViewHolder
import com.evverel.features.answer.data.AnswerLikedByData

class AnswerLikedByViewHolder(view: View) : BaseViewHolder<AnswerLikedByData>(view) {

    override fun applyData(item: AnswerLikedByData) = Unit
}
