/*
 * Binds one market offer to a reusable list row and picks which buttons, labels and promo-code
 * views show, based on the offer's purchased, expired and type flags. applyData fills the text and
 * image, then runs three checks in order: purchased and unexpired, then expired, then unpurchased.
 * A later check overrides the visibility set by an earlier one. Clicks go to listener objects that
 * receive the presenter, the offer and the trackers.
 */
package com.evverel.features.market.adapter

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
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.extensions.setVisible
import com.evverel.features.market.MarketPresenter
import com.evverel.model.domain.market.Offer
import com.evverel.model.domain.market.OfferType
import com.evverel.util.loadImage

/**
 * Looks up every child view once, at construction; the statistics manager comes from its shared
 * instance and is passed on to the listeners.
 */
class MarketItemHolder(
    view: View,
    private val marketPresenter: MarketPresenter,
    private val actionTrackerBI: ActionTrackerBI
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

    private val activeBackground = itemView.findViewById<View>(R.id.activeBackground)
    private val statisticsManager = StatisticsManager.instance()

    fun applyData(offer: Offer) {
        loadImage(ivMarketOfferImage, offer.imageUrl)
        tvMarketOfferProvider.text = offer.brandName
        tvMarketOfferTitle.text = offer.header
        tvMarketOfferDescription.text = offer.description

        // A live purchase shows the brand button; only promo-code offers also show the code block.
        if (offer.purchased && !offer.expired) {
            applyGeneralOfferInfo(offer)
            if (OfferType.PROMO_CODE === offer.type) {
                setPromoCodeInfoVisible(true)
                applyPromoCodeOffer(offer)
            } else {
                setPromoCodeInfoVisible(false)
            }
        } else {
            // Covers unpurchased and expired offers; each branch sets visibility explicitly
            // because a reused row may still show the previous offer's views.
            setPromoCodeInfoVisible(false)
            bMarketGetButton.setVisible(false)
        }

        // Runs after the purchase check, so purchased=true, expired=true ends with only the
        // expired label: no promo block, no activated label.
        if (offer.expired) {
            setPromoCodeInfoVisible(false)
            tvMarketExpiredLabel.setVisible(true)
            tvMarketActivatedLabel.setVisible(false)
        } else {
            tvMarketExpiredLabel.setVisible(false)
        }

        // Only an offer that is neither purchased nor expired gets a buy button, wired to a
        // listener bound to this offer.
        if (offer.purchased || offer.expired) {
            bMarketBuyButton.setVisible(false)
        } else {
            bMarketBuyButton.setOnClickListener(ActivateClickListener(marketPresenter, offer, actionTrackerBI))
            // Formats the label with the price as text and a fixed character sequence as the
            // second argument.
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
            ShowOfferClickListener(marketPresenter, offer, statisticsManager, actionTrackerBI)
        )
        bMarketGetButton.text = itemView.resources.getString(R.string.market_go_to_brand, offer.brandName)
        bMarketGetButton.setVisible(true)
        tvMarketActivatedLabel.setVisible(true)
    }

    /**
     * Called after applyGeneralOfferInfo, so it hides the activated label that call just showed;
     * it also resets the copied marker and highlight left from an earlier bind.
     */
    private fun applyPromoCodeOffer(offer: Offer) {
        tvMarketActivatedLabel.setVisible(false)
        ibPromoCodeCopied.setVisible(false)
        activeBackground.setVisible(false)
        tvPromoCodeLabel.text = offer.promocode?.code

        // The copy listener is handed the marker and highlight views that this method has just
        // hidden.
        llPromocodeBlock.setOnClickListener(
            CopyPromoCodeClickListener(
                marketPresenter, offer, ibPromoCodeCopied,
                activeBackground, statisticsManager, actionTrackerBI
            )
        )
    }
}
