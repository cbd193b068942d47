/*
 * Draws one background card: it loads the card's thumbnail URL, sets the frame drawable for the
 * selected or unselected state, and reports a tap on the card to the listener.
 */
package com.evverel.features.answering.background.list.adapter

import android.view.View
import android.widget.FrameLayout

import com.evverel.R
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.model.domain.answer.BackgroundCard
import com.evverel.model.domain.answer.BackgroundListItem

class AnswerBackgroundViewHolder(view: View, listener: AnswerBackgroundBaseViewHolder.ClickListener?)
    : AnswerBackgroundBaseViewHolder(view, listener) {

    private val ivBackground: NetworkImageView = view.findViewById(R.id.ivBackground)
    private val baseLayout: FrameLayout = view.findViewById(R.id.baseLayout)

    override fun applyData(item: BackgroundListItem, isSelected: Boolean) {
        // The adapter sends only non-button view types here; any other item would fail this cast.
        val backgroundCard = item as BackgroundCard
        ivBackground.setImageUrl(backgroundCard.imageThumbUrl)
        if (isSelected) {
            baseLayout.setBackgroundResource(R.drawable.rounded_background_answer_selected)
        } else {
            baseLayout.setBackgroundResource(R.drawable.rounded_background_answer_not_selected)
        }

        // The click listener is set again on every bind, so a tap reports the card bound last to
        // this recycled view.
        itemView.setOnClickListener {
            listener?.onBackgroundItemClick(backgroundCard)
        }
    }
}
