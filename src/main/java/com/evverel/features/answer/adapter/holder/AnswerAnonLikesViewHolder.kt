/*
 * Shows the anonymous like count as a pluralized message, or hides the whole row when the count is
 * zero.
 */
package com.evverel.features.answer.adapter.holder

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.features.answer.data.AnswerAnonLikeData

class AnswerAnonLikesViewHolder(
    itemView: View,
) : BaseViewHolder<AnswerAnonLikeData>(itemView) {

    private val textViewMessage: AppCompatTextView = itemView.findViewById(R.id.textViewAnonymousMessage)

    override fun applyData(item: AnswerAnonLikeData) {
        // A zero count collapses the row with GONE; the else branch restores VISIBLE because
        // holders are recycled.
        if (item.anonLikeCount == 0) {
            itemView.setVisibility(View.GONE)
        } else {
            itemView.setVisibility(View.VISIBLE)
            // The count picks the plural form and is then substituted into it as the format
            // argument.
            val quantityText = itemView.context.getResources().getQuantityText(
                R.plurals.wall_footer_anon_likes, item.anonLikeCount
            )
            textViewMessage.text = String.format(quantityText.toString(), item.anonLikeCount)
        }
    }
}
