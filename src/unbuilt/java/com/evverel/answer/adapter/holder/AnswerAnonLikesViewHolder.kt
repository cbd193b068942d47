/*
 * Shows the anonymous-like count as a pluralised sentence, and hides the whole row when the count
 * is zero.
 */
package com.evverel.answer.adapter.holder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.answer.data.AnswerAnonLikeData
import com.evverel.core.adapter.BaseViewHolder

class AnswerAnonLikesViewHolder(itemView: View) : BaseViewHolder<AnswerAnonLikeData>(itemView) {

    private val textViewMessage: AppCompatTextView = itemView.findViewById(R.id.textViewAnonymousMessage)

    override fun applyData(anonLikeData: AnswerAnonLikeData) {
        if (anonLikeData.anonLikeCount == 0) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            // The count picks the plural form and is then formatted into it; for 3, the form for 3
            // receives the number 3.
            val template = itemView.context.resources.getQuantityText(R.plurals.wall_footer_anon_likes, anonLikeData.anonLikeCount)
            val text = String.format(template.toString(), anonLikeData.anonLikeCount)
            textViewMessage.text = text
        }
    }
}
