/*
 * Binds the add-photo item as a padded plus icon with the same selected and unselected frames that
 * background cards use. Taps go to onPhotoAddingButtonClick instead of an item click.
 */
package com.evverel.answering.background.list.adapter

import android.view.View
import android.widget.FrameLayout
import com.evverel.R
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.model.domain.answer.BackgroundListItem
import com.evverel.util.DimenUtils

class PhotoAddingButtonViewHolder(
    view: View,
    listener: AnswerBackgroundBaseViewHolder.ClickListener?
) : AnswerBackgroundBaseViewHolder(view, listener) {

    private val ivBackground: NetworkImageView = view.findViewById(R.id.ivBackground)
    private val baseLayout: FrameLayout = view.findViewById(R.id.baseLayout)

    override fun applyData(item: BackgroundListItem, isSelected: Boolean) {
        // The item itself is not used; 5dp is turned into pixels for the screen density on every
        // bind.
        val padding = DimenUtils.dipsToIntPixels(5f)
        ivBackground.setPadding(padding, padding, padding, padding)
        ivBackground.setImageResource(R.drawable.ic_gray_plus)
        // isSelected is true only when the adapter's selected index points at this button.
        if (isSelected) {
            baseLayout.setBackgroundResource(R.drawable.rounded_background_answer_selected)
        } else {
            baseLayout.setBackgroundResource(R.drawable.rounded_background_answer_not_selected)
        }
        itemView.setOnClickListener {
            listener?.onPhotoAddingButtonClick()
        }
    }
}
