/*
 * Shows or hides the profile market block depending on whether the market is enabled in the app
 * configuration, and fills the offers label with a plural string. The offer count is read from the
 * current user's wallet through userManager, not from the bound ProfileMarketData.
 */
package com.evverel.features.profile.wallet.adapter.viewholders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.user.UserManager
import com.evverel.extensions.setVisible
import com.evverel.features.market.MarketScreenOpenAction
import com.evverel.features.profile.wallet.data.ProfileMarketData

class MarketViewHolder(view: View, private val userManager: UserManager) :
    WalletViewHolder<ProfileMarketData>(view) {

    private val llProfileMarketBlock: LinearLayout =
        view.findViewById(R.id.llProfileMarketBlock)
    private val tvProfileMarketOffers: TextView =
        view.findViewById(R.id.tvProfileMarketOffers)

    override fun applyData(data: ProfileMarketData) {
        // The configuration is read again on every bind, so a rebound row follows the current
        // setting.
        if (AppConfiguration.instance().isMarketEnabled) {
            llProfileMarketBlock.setVisible(true)
        } else {
            llProfileMarketBlock.setVisible(false)
        }
        // The offer count chooses the plural form and is also formatted into that form's
        // placeholder as a string.
        val stringPlural = String.format(
            itemView.resources.getQuantityText(
                R.plurals.profile_market_title,
                userManager.user.wallet.offersAmount
            )
                .toString(),
            userManager.user.wallet.offersAmount.toString()
        )
        tvProfileMarketOffers.text = stringPlural
        // Each click opens the market screen with the source tag "from profile".
        itemView.setOnClickListener { MarketScreenOpenAction(itemView.context).execute("from profile") }
    }
}
