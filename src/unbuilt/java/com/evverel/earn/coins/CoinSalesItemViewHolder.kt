/*
 * Fills three coin package slots from the payment manager's in-app SKU list and starts a purchase
 * when a slot is tapped. bind must run before any tap, because the click listener reads the
 * lateinit payment manager and tracker that bind stores. On a tap, the holder starts the purchase
 * flow with a popup name derived from the constructor's screen name, then reports the tap to BI
 * with that slot's fixed label.
 */
package com.evverel.earn.coins

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.payment.PaymentManager

class CoinSalesItemViewHolder(view: View, val purchaseResultTrackingScreenName: String) : RecyclerView.ViewHolder(view) {

    private val slot1: ViewGroup = view.findViewById(R.id.item_coin_slot_1)
    private val slot2: ViewGroup = view.findViewById(R.id.item_coin_slot_2)
    private val slot3: ViewGroup = view.findViewById(R.id.item_coin_slot_3)
    private lateinit var biActionTracker: ActionTrackerBI
    private lateinit var paymentManager: PaymentManager

    fun bind(paymentManager: PaymentManager, biActionTracker: ActionTrackerBI) {
        this.paymentManager = paymentManager
        this.biActionTracker = biActionTracker
        // The list must hold at least three entries, since indexes 0 to 2 are read directly. Each
        // amount text is the title up to " (", so "250 Coins (App)" shows "250 Coins"; a title
        // without " (" makes indexOf return -1 and substring throw.
        val inAppSkuDetailsList = paymentManager.inAppSkuDetailsList

        // Package 1
        inAppSkuDetailsList[0].let { skuDetails ->
            slot1.findViewById<AppCompatTextView>(R.id.item_coin_amount).text =
                    skuDetails.title.substring(0, skuDetails.title.indexOf(" ("))
            slot1.findViewById<AppCompatTextView>(R.id.item_coin_price).text = skuDetails.price
            slot1.findViewById<ImageView>(R.id.item_coin_icon).setImageResource(R.drawable.ic_coin_sale_1)
            // The tag keeps the SKU details on the slot view; this class does not read it back.
            slot1.tag = skuDetails
        }

        // Package 2
        inAppSkuDetailsList[1].let { skuDetails ->
            slot2.findViewById<AppCompatTextView>(R.id.item_coin_amount).text =
                    skuDetails.title.substring(0, skuDetails.title.indexOf(" ("))
            slot2.findViewById<AppCompatTextView>(R.id.item_coin_price).text = skuDetails.price
            slot2.findViewById<ImageView>(R.id.item_coin_icon).setImageResource(R.drawable.ic_coin_sale_2)
            slot2.tag = skuDetails
        }

        // Package 3
        inAppSkuDetailsList[2].let { skuDetails ->
            slot3.findViewById<AppCompatTextView>(R.id.item_coin_amount).text =
                    skuDetails.title.substring(0, skuDetails.title.indexOf(" ("))
            slot3.findViewById<AppCompatTextView>(R.id.item_coin_price).text = skuDetails.price
            slot3.findViewById<ImageView>(R.id.item_coin_icon).setImageResource(R.drawable.ic_coin_sale_3)
            slot3.tag = skuDetails
        }

        // Each listener captures its slot's SKU id and a fixed label, so labels follow slot
        // position, not the SKU itself.
        slot1.setOnClickListener(SlotClickListener(inAppSkuDetailsList[0].sku, "250"))
        slot2.setOnClickListener(SlotClickListener(inAppSkuDetailsList[1].sku, "1000"))
        slot3.setOnClickListener(SlotClickListener(inAppSkuDetailsList[2].sku, "5000"))
    }

    /**
     * Maps the constructor's screen name to the popup name passed to the purchase flow; for
     * example, buy_coins_earn gives google_popup_earn, and any unlisted name gives an empty
     * string.
     */
    private fun getPurchaseTrackingScreenName(): String {
        return when(purchaseResultTrackingScreenName) {
            "buy_coins_LB_friends" ->
                "google_popup_LB_friends"
            "buy_coins_LB_country" ->
                "google_popup_LB_country"
            "buy_coins_earn" ->
                "google_popup_earn"
            else -> ""
        }
    }

    /**
     * Inner so it can read the payment manager and tracker that bind stored on the holder.
     */
    private inner class SlotClickListener(private val packageId: String, private val trackingLabel: String) : View.OnClickListener {

        override fun onClick(view: View?) {
            // The view's context must be an Activity or the cast throws; the purchase flow starts
            // before the BI action is sent.
            paymentManager.initiatePurchaseFlow(view!!.context as Activity, packageId,
                    getPurchaseTrackingScreenName())
            biActionTracker.sendActionToBI(purchaseResultTrackingScreenName, trackingLabel)
        }
    }
}
