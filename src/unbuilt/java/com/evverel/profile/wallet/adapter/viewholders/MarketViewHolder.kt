/*
 * Binds the wallet list's market row: the market block shows only when the app-wide market flag is
 * on, the label shows the current user's wallet offer count, and tapping the row opens the market
 * screen. The bound ProfileMarketData has no fields, so every value comes from UserManager and
 * AppConfiguration.
 */
package com.evverel.profile.wallet.adapter.viewholders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.extensions.setVisible
import com.evverel.market.MarketScreenOpenAction
import com.evverel.profile.wallet.data.ProfileMarketData
import com.evverel.user.UserManager

class MarketViewHolder(
    view: View,
    private val userManager: UserManager
) : WalletViewHolder<ProfileMarketData>(view) {

    private val llProfileMarketBlock: LinearLayout = view.findViewById(R.id.llProfileMarketBlock)

    private val tvProfileMarketOffers: TextView = view.findViewById(R.id.tvProfileMarketOffers)

    override fun applyData(data: ProfileMarketData) {
        if (AppConfiguration.instance().isMarketEnabled) {
            llProfileMarketBlock.setVisible(true)
        } else {
            llProfileMarketBlock.setVisible(false)
        }
        // The offer count both picks the plural form and is passed to String.format as text, e.g.
        // 3 selects the form for 3 and is formatted in as "3".
        tvProfileMarketOffers.text =
            String.format(
                itemView.resources.getQuantityText(
                    R.plurals.profile_market_title,
                    userManager.getUser().wallet.offersAmount
                ).toString(),
                userManager.getUser().wallet.offersAmount.toString()
            )

        itemView.setOnClickListener {
            MarketScreenOpenAction(itemView.context).execute("from profile")
        }
    }
}
