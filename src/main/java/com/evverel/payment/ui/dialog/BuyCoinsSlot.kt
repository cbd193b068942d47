/*
 * Shows one purchasable coin pack as a selectable tile. Each constructor runs setUp, which
 * inflates the layout and reads the sale icon variant and starting active flag from XML
 * attributes. It then draws that icon and the background for the active flag. applySlot fills in
 * the count and price from a ProductDetails and sets up the click that activates the tile and
 * reports the product. The listener is read only at click time, so it can be set before or after
 * applySlot.
 */
package com.evverel.payment.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.android.billingclient.api.ProductDetails
import com.evverel.R
import com.evverel.databinding.ItemBuyCoinsSlotBinding
import com.evverel.extensions.setVisible
import com.evverel.features.purchases.ui.dialog.SubscriptionUtils

class BuyCoinsSlot : FrameLayout {

    private var _viewBinding: ItemBuyCoinsSlotBinding? = null
    /**
     * Throws if read before setUp assigns the binding; every constructor calls setUp first.
     */
    private val viewBinding get() = _viewBinding!!


    private var isActive = false
    private var selectedListener: OnBuyCoinsSlotSelectedListener? = null
    private var fireIconType = 1

    constructor(context: Context) : super(context) {
        setUp(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setUp(attrs, defStyle)
    }

    fun setUp(attrs: AttributeSet?, defStyle: Int) {
        val root = ItemBuyCoinsSlotBinding.inflate(LayoutInflater.from(context), this, true)
        _viewBinding = root


        val attributes = context.obtainStyledAttributes(
            attrs, R.styleable.BuyCoinsSlot, defStyle, 0
        )

        // Index 0: fire icon type, index 1: initial active state
        fireIconType = attributes.getInt(0, 1)
        isActive = attributes.getBoolean(1, false)

        // The TypedArray is released once both values are read and must not be used afterwards.
        attributes.recycle()

        initViews()
    }

    private fun initViews() {

        // Values outside 1 to 3 fall back to the first icon, so an attribute of 5 shows
        // ic_coin_sale_1.
        val promoBadge = when (fireIconType) {
            1 -> {
                R.drawable.ic_coin_sale_1
            }
            2 -> {
                R.drawable.ic_coin_sale_2
            }
            3 -> {
                R.drawable.ic_coin_sale_3
            }
            else -> {
                R.drawable.ic_coin_sale_1
            }
        }
        viewBinding.buyCoinsFireIcon.setImageResource(promoBadge)
        applyState()
    }

    /**
     * Exactly one background is visible at a time, and the active icon is shown only with the
     * active background.
     */
    private fun applyState() {
        viewBinding.buyCoinsDefaultBackground.setVisible(!isActive)
        viewBinding.buyCoinsActiveBackground.setVisible(isActive)
        viewBinding.buyCoinsActiveIcon.setVisible(isActive)
    }

    fun setActive(isActive: Boolean) {
        this.isActive = isActive
        applyState()
    }

    fun applySlot(productDetails: ProductDetails) {
        applySkuDetailsValue(productDetails)

        this.setOnClickListener {
            // Only an inactive slot reacts, so this flip always sets true; turning a slot off
            // again is left to setActive.
            if (!isActive) {
                isActive = !isActive
                applyState()
                selectedListener?.onSelected(productDetails)
            }
        }
    }

    fun setOnBuyCoinsSlotSelectedListener(selectedListener: OnBuyCoinsSlotSelectedListener?) {
        this.selectedListener = selectedListener
    }

    private fun applySkuDetailsValue(skuDetails: ProductDetails) {
        // Keeps the title up to the first " (", so "100 Coins (Shop)" becomes "100 Coins".
        viewBinding.buyCoinsCount.text =
            skuDetails.title
                .substring(0, skuDetails.title.indexOf(" (", 0))


        viewBinding.buyCoinsPrice.text = SubscriptionUtils.getPriceForInApp(skuDetails)
    }


    interface OnBuyCoinsSlotSelectedListener {
        fun onSelected(productDetails: ProductDetails)
    }

}
