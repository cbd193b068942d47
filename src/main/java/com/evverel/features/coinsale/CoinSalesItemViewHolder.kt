/*
 * Fills one row of three coin-package slots from PaymentManager's in-app product list and makes
 * each slot start a purchase. bind must run before any click, because it stores the PaymentManager
 * and tracker that the click listener uses. Each slot shows the product title before " (" and its
 * price, and keeps the product in its tag. A tap starts the purchase flow under a mapped tracking
 * screen name and sends a BI action with the slot's fixed label.
 */
package com.evverel.features.coinsale

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.features.purchases.PaymentManager
import com.evverel.features.purchases.ui.dialog.SubscriptionUtils

class CoinSalesItemViewHolder(
    view: View,
    val purchaseResultTrackingScreenName: String
) : RecyclerView.ViewHolder(view) {

    /**
     * Assigned only in bind; a click before bind reads these and throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paymentManager: PaymentManager
    private lateinit var biActionTracker: ActionTrackerBI

    private val slot1 = view.findViewById<ViewGroup>(R.id.item_coin_slot_1)
    private val slot2 = view.findViewById<ViewGroup>(R.id.item_coin_slot_2)
    private val slot3 = view.findViewById<ViewGroup>(R.id.item_coin_slot_3)

    /**
     * Maps the screen name passed to the constructor to the one given to the purchase flow: for
     * example, "buy_coins_earn" becomes "google_popup_earn", and any other name falls to the else
     * branch.
     */
    private val purchaseTrackingScreenName: String
        get() = when (purchaseResultTrackingScreenName) {
            "buy_coins_LB_friends" -> "google_popup_LB_friends"
            "buy_coins_LB_country" -> "google_popup_LB_country"
            "buy_coins_earn" -> "google_popup_earn"
            else -> ""
        }

    fun bind(paymentManager: PaymentManager, biActionTracker: ActionTrackerBI) {
        this.paymentManager = paymentManager
        this.biActionTracker = biActionTracker

        // Only the first three products are used, in list order, for slots 1 to 3, so the list
        // needs at least three entries or indexing throws.
        val coinsPackages = paymentManager.inAppProductDetailsList

        val firstSaleItem = coinsPackages[0]
        val firstTitle = firstSaleItem.title
        // A title "X (Y)" shows "X"; a title without " (" is shown whole.
        slot1.findViewById<AppCompatTextView>(R.id.item_coin_amount)
            .text = firstTitle.substringBefore(" (")
        slot1.findViewById<AppCompatTextView>(R.id.item_coin_price)
            .text = SubscriptionUtils.getPriceForInApp(firstSaleItem)
        slot1.findViewById<ImageView>(R.id.item_coin_icon).apply {
            setImageResource(R.drawable.ic_coin_sale_1)
        }
        // The tag keeps the product on the slot view.
        slot1.tag = firstSaleItem

        val secondSaleItem = coinsPackages[1]
        val secondTitle = secondSaleItem.title
        slot2.findViewById<AppCompatTextView>(R.id.item_coin_amount)
            .text = secondTitle.substringBefore(" (")


        slot2.findViewById<AppCompatTextView>(R.id.item_coin_price)
            .text = SubscriptionUtils.getPriceForInApp(secondSaleItem)
        slot2.findViewById<ImageView>(R.id.item_coin_icon).apply {
            setImageResource(R.drawable.ic_coin_sale_2)
        }
        slot2.tag = secondSaleItem

        val thirdSaleItem = coinsPackages[2]
        val thirdTitle = thirdSaleItem.title
        slot3.findViewById<AppCompatTextView>(R.id.item_coin_amount)
            .text = thirdTitle.substringBefore(" (")
        slot3.findViewById<AppCompatTextView>(R.id.item_coin_price)
            .text = SubscriptionUtils.getPriceForInApp(thirdSaleItem)
        slot3.findViewById<ImageView>(R.id.item_coin_icon).apply {
            setImageResource(R.drawable.ic_coin_sale_3)
        }
        slot3.tag = thirdSaleItem

        // Each slot's listener gets its product id and its own fixed label, which is used only as
        // the BI tracking label.
        slot1.setOnClickListener(SlotClickListener(firstSaleItem.productId, "250"))
        slot2.setOnClickListener(SlotClickListener(secondSaleItem.productId, "1000"))
        slot3.setOnClickListener(SlotClickListener(thirdSaleItem.productId, "5000"))
    }

    private inner class SlotClickListener(
        private val packageId: String,
        private val trackingLabel: String
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The purchase flow gets the mapped screen name, while the BI event below gets the raw
            // constructor value.
            paymentManager.initiatePurchaseFlow(v!!.context as Activity, packageId, purchaseTrackingScreenName)
            biActionTracker.sendActionToBI(purchaseResultTrackingScreenName, trackingLabel)
        }
    }
}
