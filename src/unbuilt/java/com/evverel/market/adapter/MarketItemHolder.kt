/*
 * Fills one market row from an offer and wires its buttons. applyData resets the views that
 * recycling could leave visible, then picks a state from purchased and expired. A live purchase
 * shows the brand button and, for promo-code offers, the copyable code block. An offer neither
 * purchased nor expired shows the buy button with its price, and an expired one shows only the
 * expired label. Each bind attaches new click listeners that carry the bound offer.
 */
package com.evverel.market.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.emoji.widget.EmojiButton
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.extensions.setVisible
import com.evverel.market.MarketPresenter
import com.evverel.model.domain.market.Offer
import com.evverel.model.domain.market.OfferType
import com.evverel.statistics.rlt.StatisticsManager
import com.evverel.util.ImageLoader

class MarketItemHolder(
    view: View,
    private val marketPresenter: MarketPresenter,
    private val actionTrackerBI: ActionTrackerBI,
) : RecyclerView.ViewHolder(view) {
    private val bMarketBuyButton: EmojiButton = itemView.findViewById(R.id.btnMarketBuy)
    private val bMarketGetButton: Button = itemView.findViewById(R.id.btnMarketGet)
    private val tvMarketActivatedLabel: TextView = itemView.findViewById(R.id.tvMarketActivateLabel)
    private val tvMarketExpiredLabel: TextView = itemView.findViewById(R.id.tvMarketExpiredLabel)
    private val llPromocodeBlock: LinearLayout = itemView.findViewById(R.id.llMarketPromoCodeBlock)
    private val tvAnchorDescription: TextView = itemView.findViewById(R.id.tvMarketAnchorLabel)
    private val tvPromoCodeLabel: TextView = itemView.findViewById(R.id.tvMarketPromoCodeLabel)
    private val ibPromoCodeCopied: ImageButton = itemView.findViewById(R.id.ibMarketPromoCodeCopiedButton)
    private val ivMarketOfferImage: ImageView = itemView.findViewById(R.id.ivMarketOfferImage)
    private val tvMarketOfferProvider: TextView = itemView.findViewById(R.id.tvMarketOfferProvider)
    private val tvMarketOfferTitle: TextView = itemView.findViewById(R.id.tvMarketOfferTitle)
    private val tvMarketOfferDescription: TextView = itemView.findViewById(R.id.tvMarketOfferDescription)
    private val activeBackground: View = itemView.findViewById(R.id.activeBackground)

    private val statisticsManager = StatisticsManager.instance()

    fun applyData(offer: Offer) {
        ImageLoader.loadImage(ivMarketOfferImage, offer.imageUrl)

        tvMarketOfferProvider.text = offer.brandName
        tvMarketOfferTitle.text = offer.header
        tvMarketOfferDescription.text = offer.description
        // Holders are reused, so the copied marker and highlight from an earlier promo-code row
        // are hidden here; the copy listener shows them again only through its animation.
        ibPromoCodeCopied.setVisible(false)
        activeBackground.setVisible(false)

        // Purchased and still valid: the brand button and activated label are shown, then
        // promo-code offers swap the label for the code block.
        if (offer.purchased && !offer.expired) {
            applyGeneralOfferInfo(offer)

            if (offer.type == OfferType.PROMO_CODE) {
                setPromoCodeInfoVisible(true)
                applyPromoCodeOffer(offer)
            } else {
                setPromoCodeInfoVisible(false)
            }
        } else {
            // Not purchased, or expired: no brand button and no code block.
            setPromoCodeInfoVisible(false)
            bMarketGetButton.setVisible(false)
        }

        // Runs after the purchase branch so an expired offer ends with the expired label and no
        // activated label or code block, whatever that branch set.
        if (offer.expired) {
            setPromoCodeInfoVisible(false)
            tvMarketExpiredLabel.setVisible(true)
            tvMarketActivatedLabel.setVisible(false)
        } else {
            tvMarketExpiredLabel.setVisible(false)
        }

        // The buy button appears only for offers neither purchased nor expired; its listener is
        // replaced on each bind so it opens the dialog for this offer.
        if (offer.purchased || offer.expired) {
            bMarketBuyButton.setVisible(false)
        } else {
            bMarketBuyButton.setOnClickListener(ActivateClickListener(marketPresenter, offer, actionTrackerBI))
            // The format string receives the price as text and a fixed character as its two
            // arguments.
            bMarketBuyButton.text = itemView.resources.getString(
                R.string.market_activate_for,
                offer.price.toString(),
                "\uD83D\uDD25"
            )
            bMarketBuyButton.setVisible(true)
            tvMarketActivatedLabel.setVisible(false)
        }
    }

    private fun setPromoCodeInfoVisible(visible: Boolean) {
        llPromocodeBlock.setVisible(visible)
        tvAnchorDescription.setVisible(visible)
    }

    private fun applyGeneralOfferInfo(offer: Offer) {
        bMarketGetButton.setOnClickListener(
            ShowOfferClickListener(
                marketPresenter,
                offer,
                statisticsManager,
                actionTrackerBI,
            )
        )
        bMarketGetButton.text = itemView.resources.getString(R.string.market_go_to_brand, offer.brandName)
        bMarketGetButton.setVisible(true)
        tvMarketActivatedLabel.setVisible(true)
    }

    private fun applyPromoCodeOffer(offer: Offer) {
        // Hides the label applyGeneralOfferInfo just showed, since the code block takes its place.
        tvMarketActivatedLabel.setVisible(false)
        tvPromoCodeLabel.text = offer.promocode?.code

        llPromocodeBlock.setOnClickListener(
            CopyPromoCodeClickListener(
                marketPresenter,
                offer,
                ibPromoCodeCopied,
                activeBackground,
                statisticsManager,
                actionTrackerBI,
            )
        )
    }
}
