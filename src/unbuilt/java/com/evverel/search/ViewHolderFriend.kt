/*
 * Chooses between status badges and the private chat button for a friend row from one
 * configuration flag, so exactly one of the two is enabled.
 */
package com.evverel.search

import android.view.View
import com.evverel.configuration.AppConfiguration

/**
 * The flag is read on every call, so a change in configuration applies the next time these methods
 * are asked.
 */
class ViewHolderFriend(view: View) : BaseViewHolderFriend(view) {

    override fun shouldShowBadges(): Boolean {
        return !AppConfiguration.instance().isPrivateChatEnabled
    }

    override fun shouldShowPrivateChatButton(): Boolean {
        return AppConfiguration.instance().isPrivateChatEnabled
    }
}
