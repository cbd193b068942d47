/*
 * Shows a switch bound to the stored choice of whether friends' liked items are shown. Each change
 * writes the new value to `LocalStorage`, swaps the title and posts `LikesToogleEvent` on the
 * default EventBus so other parts can react.
 */
package com.evverel.wall

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.storage.LocalStorage
import com.evverel.core.view.MenuSwitch
import com.evverel.eventbus.events.LikesToogleEvent

import org.greenrobot.eventbus.EventBus

class LikesToggleWallViewHolder(private val view: View, val localStorage: LocalStorage) : BaseViewHolder<WallItem>(view) {

    private val checkBox: MenuSwitch = view.findViewById(R.id.likesToggleSwitcher)
    private val title: AppCompatTextView = view.findViewById(R.id.likesToggleTittle)

    override fun applyData(item: WallItem) {
        // The switch and title are rebuilt from storage on every bind, not from the item.
        val toggleState = localStorage.shouldShowFriendsLikedItems()
        updateTitle(toggleState)
        checkBox.setIsChecked(toggleState)
        checkBox.setOnCheckedChangedListener { isChecked: Boolean ->
            localStorage.setShouldShowFriendsLikedItems(isChecked)
            updateTitle(isChecked)
            EventBus.getDefault().post(LikesToogleEvent())
        }
    }

    private fun updateTitle(shouldShowFriendsLikes: Boolean) {
        // True gives the "everything" title and false the "only friends" one.
        title.setText(if (shouldShowFriendsLikes) {
            R.string.wall_likes_toggle_everything
        } else {
            R.string.wall_likes_toggle_only_friends
        })
    }
}
