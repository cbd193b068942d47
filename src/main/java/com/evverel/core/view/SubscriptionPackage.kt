/*
 * A selectable subscription card that reads popular and active flags from XML attributes and fills
 * its price and period text from a Play Billing ProductDetails. Every constructor runs setUp,
 * which inflates the layout, reads the attributes, then binds the child views and shows one of two
 * backgrounds. The free-trial flag is read only while applySkuDetails fills the text, so it must
 * be set before that call. Tapping an inactive card activates it and reports its product to the
 * listener, while turning the other cards off is left to callers through setActive.
 */
package com.evverel.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.android.billingclient.api.ProductDetails
import com.evverel.R
import com.evverel.extensions.setVisible
import com.evverel.features.purchases.ui.dialog.SubscriptionUtils

class SubscriptionPackage : FrameLayout {

    private lateinit var defaultBackground: FrameLayout
    private lateinit var activeBackground: FrameLayout
    private lateinit var mainContainer: LinearLayout
    private lateinit var popularLabel: TextView
    private lateinit var periodValue: TextView
    private lateinit var periodName: TextView
    private lateinit var price: TextView
    private lateinit var pricePerWeek: TextView

    /**
     * When null, a tap still activates the card but nobody is told.
     */
    private var selectedListener: OnSubscriptionSelectedListener? = null
    private var isPopular: Boolean = false
    /**
     * Chooses which of the two backgrounds is visible; unlike isPopular, it can change after
     * construction.
     */
    private var isActive: Boolean = false
    /**
     * Read only inside applySkuDetailsValue, so changing it later does not refresh text that is
     * already shown.
     */
    private var isFreeTrialEnabled: Boolean = false

    constructor(context: Context) : super(context) {
        setUp(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        setUp(attrs, defStyle)
    }

    /**
     * Attributes are read before initViews because initViews applies the popular flag and the
     * starting active state.
     */
    fun setUp(attrs: AttributeSet?, defStyle: Int) {
        inflate(context, R.layout.item_subscription_package, this)

        val subscriptionPackageAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.SubscriptionPackage,
            defStyle,
            0
        )
        // Styleable indices: 1 is the "popular" flag, 0 is the "active" flag
        isPopular = subscriptionPackageAttributes.getBoolean(1, false)
        isActive = subscriptionPackageAttributes.getBoolean(0, false)
        // Returns the TypedArray to the framework, so every read has to come before this call.
        subscriptionPackageAttributes.recycle()
        initViews()
    }

    private fun initViews() {
        defaultBackground = findViewById(R.id.subscriptionPackageDefaultBackground)
        activeBackground = findViewById(R.id.subscriptionPackageActiveBackground)

        mainContainer = findViewById(R.id.subscriptionPackageMainContainer)

        popularLabel = findViewById(R.id.subscriptionPackagePopularLabel)
        // Set once here; no method changes the label's visibility later.
        popularLabel.setVisible(isPopular)

        periodValue = findViewById(R.id.subscriptionPackagePeriodValue)
        periodName = findViewById(R.id.subscriptionPackagePeriodName)
        price = findViewById(R.id.subscriptionPackagePrice)
        pricePerWeek = findViewById(R.id.subscriptionPackagePricePerWeek)

        applyState()
    }

    private fun applyState() {
        defaultBackground.setVisible(!isActive)
        activeBackground.setVisible(isActive)
    }

    fun setActive(isActive: Boolean) {
        this.isActive = isActive
        applyState()
    }

    fun applySkuDetails(productDetails: ProductDetails) {
        applySkuDetailsValue(productDetails)

        // The listener captures this productDetails; calling applySkuDetails again replaces both
        // the text and the listener.
        setOnClickListener {
            // Only an inactive card reacts, so tapping the selected card again does not notify
            // twice, and the flip below always yields true.
            if (!isActive) {
                isActive = !isActive
                applyState()
                selectedListener?.onSelected(productDetails)
            }
        }
    }

    fun setFreeTrialEnabled(freeTrialEnabled: Boolean) {
        isFreeTrialEnabled = freeTrialEnabled
    }

    fun setOnSubscriptionSelectedListener(onSubscriptionSelectedListener: OnSubscriptionSelectedListener?) {
        selectedListener = onSubscriptionSelectedListener
    }

    private fun applySkuDetailsValue(details: ProductDetails) {
        // Shows the free text only when the flag is on and the product has a trial; with the flag
        // off, a trial product shows its formatted price.
        if (isFreeTrialEnabled && SubscriptionUtils.isTrial(details)) {
            price.text = context.getString(R.string.subscription_trial_free_caps)
        } else {
            price.text = SubscriptionUtils.getFormattedPriceWithCurrency(
                SubscriptionUtils.getPriceValue(details),
                SubscriptionUtils.getCurrency(details)
            )
        }

        periodValue.text = SubscriptionUtils.getFormattedPeriodValue(details)
        periodName.text = SubscriptionUtils.getFormattedPeriodName(details, context)

        // With free trial enabled the weekly line is hidden and its text is left unchanged.
        pricePerWeek.setVisible(!isFreeTrialEnabled)
        if (!isFreeTrialEnabled) {
            pricePerWeek.text = SubscriptionUtils.getPricePerWeek(details, context)
        }
    }

    interface OnSubscriptionSelectedListener {
        fun onSelected(productDetails: ProductDetails)
    }
}
