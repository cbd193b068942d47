/*
 * Binds a settings row that switches the wall between showing only friends' likes and showing
 * everything. applyData reads the flag from LocalStorage and sets the title and the switch. A
 * change writes the flag back, updates the title and posts a LikesToogleEvent on the default
 * EventBus.
 */
package com.evverel.features.wall

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.eventbus.events.LikesToogleEvent
import com.evverel.core.view.MenuSwitch
import com.evverel.storage.prefs.LocalStorage

import org.greenrobot.eventbus.EventBus

class LikesToggleWallViewHolder(
    val view: View,
    val localStorage: LocalStorage
) : BaseViewHolder<WallItem>(view) {

    private val checkBox: MenuSwitch = view.findViewById(R.id.likesToggleSwitcher)
    private val title: AppCompatTextView = view.findViewById(R.id.likesToggleTittle)

    override fun applyData(item: WallItem) {
        val checked = localStorage.shouldShowFriendsLikedItems()
        updateTitle(checked)
        checkBox.setIsChecked(checked)

        // The listener is set again on every bind, replacing the one attached for a previous item.
        checkBox.setOnCheckedChangedListener { isChecked ->
            localStorage.setShouldShowFriendsLikedItems(isChecked)
            updateTitle(isChecked)

            // The event is built with no arguments, so the new value lives only in LocalStorage.
            EventBus.getDefault().post(LikesToogleEvent())
        }
    }

    private fun updateTitle(checked: Boolean) {
        // true maps to the "everything" title and false to the "only friends" title.
        title.setText(if (checked) R.string.wall_likes_toggle_everything else R.string.wall_likes_toggle_only_friends)
    }
}
