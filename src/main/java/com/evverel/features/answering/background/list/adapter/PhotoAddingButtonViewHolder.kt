/*
 * Draws the add-photo tile: a gray plus icon with padding, framed as selected or unselected, which
 * calls onPhotoAddingButtonClick when tapped.
 */
package com.evverel.features.answering.background.list.adapter

import android.view.View
import android.widget.FrameLayout

import com.evverel.R
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.model.domain.answer.BackgroundListItem
import com.evverel.util.DimenUtils

class PhotoAddingButtonViewHolder(view: View, listener: AnswerBackgroundBaseViewHolder.ClickListener?)
    : AnswerBackgroundBaseViewHolder(view, listener) {

    private val ivBackground: NetworkImageView = view.findViewById(R.id.ivBackground)
    private val baseLayout: FrameLayout = view.findViewById(R.id.baseLayout)

    override fun applyData(item: BackgroundListItem, isSelected: Boolean) {
        // The item itself is ignored, because this tile shows no card data.
        ivBackground.apply {
            // The padding is 5 dp converted to pixels, so it looks the same on any screen density.
            val padding = DimenUtils.dipsToIntPixels(5.0f)
            setPadding(padding, padding, padding, padding)
            setImageResource(R.drawable.ic_gray_plus)
        }
        if (isSelected) {
            baseLayout.setBackgroundResource(R.drawable.rounded_background_answer_selected)
        } else {
            baseLayout.setBackgroundResource(R.drawable.rounded_background_answer_not_selected)
        }

        // The tap reports no item, only that the button was pressed.
        itemView.setOnClickListener {
            listener?.onPhotoAddingButtonClick()
        }
    }
}
