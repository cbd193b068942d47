/*
 * Shows a full-screen, non-cancelable offer for a discounted subscription, listing the full price
 * struck through, the discounted price, the discount and the terms and privacy links. If the
 * payment manager already holds the discount product details, the views are filled at once;
 * otherwise it starts payment initialization, shows a progress overlay and waits for the
 * initialization event on the event bus. Each of the three dismissal paths (close button, claim
 * button, back key) records the dialog as shown in the waterfall repository and then dismisses
 * with state loss allowed.
 */
package com.evverel.features.purchases.ui.dialog

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.ProductDetails
import com.evverel.R
import com.evverel.core.dialog.waterfall.DialogWaterfallRepositoryImpl
import com.evverel.core.dialog.waterfall.WaterfallDialog
import com.evverel.core.eventbus.events.GoogleSubscriptionDiscountInitializedEvent
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.databinding.DialogSubscriptionDiscountBinding
import com.evverel.extensions.setVisible
import com.evverel.features.purchases.PaymentManager
import com.evverel.features.purchases.ui.dialog.SubscriptionUtils.Companion.getCurrency
import com.evverel.features.purchases.ui.dialog.SubscriptionUtils.Companion.getDiscountValue
import com.evverel.features.purchases.ui.dialog.SubscriptionUtils.Companion.getFormattedPriceWithCurrency
import com.evverel.features.purchases.ui.dialog.SubscriptionUtils.Companion.getPriceValue
import com.evverel.features.purchases.ui.dialog.SubscriptionUtils.Companion.getPriceWithDiscount
import com.evverel.model.domain.DialogInfo
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.links.LinkBuilderHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class SubscriptionDiscountDialog : DialogFragment(), WaterfallDialog {

    private var _viewBinding: DialogSubscriptionDiscountBinding? = null
    /**
     * Non-null accessor; it throws if used before onCreateView assigns the binding.
     */
    private val viewBinding get() = _viewBinding!!

    /**
     * Read once on first access from the arguments set by newInstance; it throws if they are
     * missing.
     */
    override val dialogInfo: DialogInfo by lazy {
        requireArguments().getParcelable(ARG_DIALOG_INFO)!!
    }
    private val dialogWaterfallRepository = DialogWaterfallRepositoryImpl()

    private val paymentManager: PaymentManager by inject()
    private val localStorage: LocalStorage by inject()
    private val biEventTracker: ActionTrackerBI by inject()
    /**
     * Assigned only in applySkuDetail, and the claim listener set there is the only code that
     * reads it afterwards.
     */
    private lateinit var productDetails: ProductDetails

    companion object {
        private const val ARG_DIALOG_INFO = "dialog_info"
        private const val TRACKING_SCREEN_NAME = "Subscription_discount"
        private const val TRACKING_LABEL_BUY = "buy"

        @JvmStatic
        fun newInstance(dialogInfo: DialogInfo) = SubscriptionDiscountDialog().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_DIALOG_INFO, dialogInfo)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _viewBinding = DialogSubscriptionDiscountBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With cancel disabled, outside touches do nothing, and the back key reaches only the
        // listener set in handleBackPress.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        initUI()
        handleBackPress()

        // When the discount is not ready, the content stays empty behind the progress overlay
        // until onEvent fills it.
        if (paymentManager.isGoogleSubscriptionDiscountInitialized()) {
            applySkuDetail()
        } else {
            paymentManager.init()
            showProgress()
        }

        biEventTracker.trackDialogShow(TRACKING_SCREEN_NAME)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Registration lasts from onStart to onStop, so onEvent only runs while the dialog is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initUI() {
        viewBinding.closeBtn.setOnClickListener {
            biEventTracker.trackActionClose(TRACKING_SCREEN_NAME)
            markDialogShown()
            dismissAllowingStateLoss()
        }
        // Assigning the flag value directly replaces any other paint flags on the full-price view.
        viewBinding.priceFull.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        setupTermsPrivacyBlock()
    }

    private fun applySkuDetail() {
        // Throws if the payment manager reports initialization but holds no discount product
        // details.
        productDetails = paymentManager.subscriptionsDiscountProductDetails!!

        viewBinding.discountDurationText.text = getString(
            R.string.subscription_discount_one_month,
            getString(R.string.misc_messages_month)
        )

        // The full price and the discounted price both use the same product's currency, so the two
        // amounts shown are comparable.
        val priceValue = getPriceValue(productDetails)
        val priceFormatted = getFormattedPriceWithCurrency(
            priceValue,
            getCurrency(productDetails)
        )
        viewBinding.priceFull.text = priceFormatted

        val priceWithDiscountValue = getPriceWithDiscount(productDetails)
        val priceWithDiscountFormatted = getFormattedPriceWithCurrency(
            priceWithDiscountValue,
            getCurrency(productDetails)
        )
        viewBinding.priceWithDiscount.text = priceWithDiscountFormatted

        val discountValue = getDiscountValue(productDetails)
        viewBinding.discountValue.text =
            getString(R.string.subscription_discount_title, discountValue.toString())

        // The literal "1" fills the first placeholder, matching the one-month duration text, and
        // the full price fills the second.
        viewBinding.descriptionSecondLine.text = getString(
            R.string.subscription_discount_description_2,
            "1", priceFormatted
        )

        // Purchase starts before tracking and dismissal, and requireActivity needs the dialog to
        // still be attached when tapped.
        viewBinding.claimBtn.setOnClickListener {
            paymentManager.initiatePurchaseFlow(
                requireActivity(),
                productDetails.productId,
                "google_popup_coins_promo",
                "buy_coins_promo"
            )
            biEventTracker.sendActionToBI(
                TRACKING_SCREEN_NAME,
                TRACKING_LABEL_BUY,
                extra = productDetails.productId
            )
            markDialogShown()
            dismissAllowingStateLoss()
        }
    }

    private fun setupTermsPrivacyBlock() {
        LinkBuilderHelper.getInstance()
            .applyTermsLinksWhite(viewBinding.upgradeTerms, localStorage)
        LinkBuilderHelper.getInstance()
            .applyPrivacyPolicyLinksWhite(viewBinding.upgradePrivacy, localStorage)
    }

    private fun handleBackPress() {
        // Only ACTION_UP triggers dismissal, so one back press, which delivers both down and up,
        // acts once; returning false leaves the event unconsumed.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                markDialogShown()
                biEventTracker.trackActionClose(TRACKING_SCREEN_NAME)
                dismissAllowingStateLoss()
            }
            false
        }
    }

    /**
     * Delivered on the main thread because applySkuDetail and hideProgress change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoogleSubscriptionDiscountInitializedEvent) {
        applySkuDetail()
        hideProgress()
    }

    private fun showProgress() {
        viewBinding.progressBarRoot.setVisible(true)
    }

    private fun hideProgress() {
        viewBinding.progressBarRoot.setVisible(false)
    }

    /**
     * Called on every dismissal path so the waterfall treats this dialog as already shown.
     */
    private fun markDialogShown() {
        dialogWaterfallRepository.sendDialogWasShown(dialogInfo)
    }
}
