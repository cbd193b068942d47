/*
 * Friend row whose badges and private-chat button are mutually exclusive, switched by the global
 * private-chat flag, which is read on each call.
 */
package com.evverel.features.search

import android.view.View
import com.evverel.configuration.rlt.AppConfiguration

internal open class ViewHolderFriend(view: View) : BaseViewHolderFriend(view) {

    override fun shouldShowBadges(): Boolean {
        return !AppConfiguration.instance().isPrivateChatEnabled
    }

    override fun shouldShowPrivateChatButton(): Boolean {
        return AppConfiguration.instance().isPrivateChatEnabled
    }
}
