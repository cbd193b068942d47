/*
 * Binds a search row that invites users to ads-free mode. Clicking the themed button sends an
 * ADS_FREE_MODE_SEARCH invite through InviteManager from the hosting Activity, then logs it to
 * ActionTrackerBI. What the close button does is supplied by the caller through
 * setOnCloseClickListener. The item carries no data to show, so applyData does nothing.
 */
package com.evverel.search

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.invite.InviteManager
import com.evverel.invite.InviteType
import com.evverel.util.theme.ThemeUtils
import org.koin.core.KoinComponent

class ViewHolderAFMInvite(view: View) : BaseViewHolder<SearchItemAFMInvite>(view), KoinComponent {

    private val inviteButton = view.findViewById<AppCompatTextView>(R.id.adsFreeModeButton)

    private val closeButton = view.findViewById<ImageView>(R.id.close_invite_bnr)

    /**
     * Resolved lazily from Koin's root scope, so lookup happens on first click rather than at
     * construction.
     */
    private val inviteManager: InviteManager by lazy {
        getKoin().rootScope.get(null, null)
    }

    private val actionTrackerBI: ActionTrackerBI by lazy {
        getKoin().rootScope.get(null, null)
    }

    init {
        ThemeUtils.applyThemeColorFilter(context, inviteButton.background)
        inviteButton.setOnClickListener {
            // Requires the button's context to be an Activity, otherwise the cast throws.
            inviteManager.sendInvite(it.context as Activity, InviteType.ADS_FREE_MODE_SEARCH)
            trackActionInviteToBI()
        }
    }

    override fun applyData(item: SearchItemAFMInvite) {}

    fun setOnCloseClickListener(listener: View.OnClickListener) {
        closeButton.setOnClickListener(listener)
    }

    private fun trackActionInviteToBI() {
        actionTrackerBI.trackActionInvite("Side Menu", InviteType.ADS_FREE_MODE_SEARCH)
    }
}
