/*
 * Shows a fixed liked-by row from its layout alone; applyData binds nothing from the item.
 */
package com.evverel.answer.adapter.holder

import android.view.View
import com.evverel.answer.data.AnswerLikedByData
import com.evverel.core.adapter.BaseViewHolder

class AnswerLikedByViewHolder(view: View) : BaseViewHolder<AnswerLikedByData>(view) {
    override fun applyData(currentData: AnswerLikedByData) {
        // nothing to bind
    }
}
