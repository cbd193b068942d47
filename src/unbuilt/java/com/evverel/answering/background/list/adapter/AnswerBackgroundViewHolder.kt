/*
 * Binds one background card. It loads the card's thumbnail URL into the image, draws the selected
 * or unselected frame, and reports taps with the card to the listener, which is the adapter.
 */
package com.evverel.answering.background.list.adapter

import android.view.View
import android.widget.FrameLayout
import com.evverel.R
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.model.domain.answer.BackgroundCard
import com.evverel.model.domain.answer.BackgroundListItem

class AnswerBackgroundViewHolder(
    view: View,
    listener: AnswerBackgroundBaseViewHolder.ClickListener?
) : AnswerBackgroundBaseViewHolder(view, listener) {

    private val ivBackground: NetworkImageView = view.findViewById(R.id.ivBackground)
    private val baseLayout: FrameLayout = view.findViewById(R.id.baseLayout)

    override fun applyData(item: BackgroundListItem, isSelected: Boolean) {
        // The cast throws for any item that is not a BackgroundCard; the adapter sends every
        // non-button type here.
        val backgroundCard = item as BackgroundCard
        ivBackground.setImageUrl(backgroundCard.getImageThumbUrl())
        if (isSelected) {
            baseLayout.setBackgroundResource(R.drawable.rounded_background_answer_selected)
        } else {
            baseLayout.setBackgroundResource(R.drawable.rounded_background_answer_not_selected)
        }
        // The tap handler is set again on each bind, so a recycled holder reports the card it now
        // shows.
        itemView.setOnClickListener {
            listener?.onBackgroundItemClick(backgroundCard)
        }
    }
}
