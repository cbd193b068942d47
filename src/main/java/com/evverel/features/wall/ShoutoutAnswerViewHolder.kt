/*
 * View holder for shout-out answers on the wall. It keeps the bound item as a WallItem, hides the
 * question text after the base binding runs, and removes the re-ask entry from the base action
 * menu.
 */
package com.evverel.features.wall

import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.evverel.R
import com.evverel.core.view.mediaholders.MediaHolder

class ShoutoutAnswerViewHolder(
    view: View,
    holder: MediaHolder?,
    config: QuestionListItemConfig
) : QuestionBaseViewHolder<WallItem>(view, holder, config) {

    private lateinit var wallItem: WallItem

    override fun applyData(item: WallQuestionItem<*>) {
        // The cast throws if the item is not a WallItem. Hiding the question text comes after
        // super.applyData so the base binding cannot show it again.
        wallItem = item as WallItem
        super.applyData(item)
        hideQuestionTextView()
    }

    override fun getActionMenu(view: View): PopupMenu {
        val menu = super.getActionMenu(view)
        menu.menu.findItem(R.id.actionItemReAsk).isVisible = false
        return menu
    }
}
