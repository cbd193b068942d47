/*
 * Shows a templated discount subscription popup. It fills the image, texts and optional countdown
 * from the DialogInfo in its arguments, then shows the full and discounted prices from the payment
 * manager's discount product details. If those details are not ready, it starts the payment
 * manager, keeps a progress overlay up, and fills the prices later from either the EventBus event
 * or the check in onStart. The close button, back key, buy button and timer expiry all mark the
 * dialog as shown in the waterfall repository and dismiss with state loss allowed.
 */
package com.evverel.payment.ui.customtemplates

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.android.billingclient.api.ProductDetails
import com.evverel.R
import com.evverel.core.dialog.waterfall.DialogWaterfallRepositoryImpl
import com.evverel.core.dialog.waterfall.WaterfallDialog
import com.evverel.core.eventbus.events.GoogleSubscriptionDiscountInitializedEvent
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.databinding.DialogCustomTemaplatesDiscountBinding
import com.evverel.features.purchases.PaymentManager
import com.evverel.features.purchases.ui.dialog.SubscriptionUtils
import com.evverel.model.domain.DialogInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class CustomTemplatesDiscountDialog : CustomTemplatesTimerDialog(), WaterfallDialog {

    /**
     * Read lazily on first access; the !! throws if the arguments lack "dialog_info", so instances
     * must come from newInstance.
     */
    private val _dialogInfo: DialogInfo by lazy {
        requireArguments().getParcelable<DialogInfo>("dialog_info")!!
    }
    override val dialogInfo: DialogInfo
        get() = _dialogInfo
    private var _viewBinding: DialogCustomTemaplatesDiscountBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val viewBinding get() = _viewBinding!!

    private val dialogWaterfallRepository: DialogWaterfallRepositoryImpl = DialogWaterfallRepositoryImpl()
    private val paymentManager: PaymentManager by inject()
    private val biEventTracker: ActionTrackerBI by inject()
    /**
     * Set only in applySkuDetail; the buy listener reads it, and that listener is attached in the
     * same method, after it is set.
     */
    private lateinit var productDetails: ProductDetails

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _viewBinding = DialogCustomTemaplatesDiscountBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Not cancelable, so the system does not dismiss the dialog on an outside touch or on
        // back; the key listener from handleBackPress handles back instead.
        dialog?.let {
            it.setCancelable(false)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        }
        initUI()
        handleBackPress()
        // If the discount product details are not loaded yet, start the payment manager and keep
        // the progress overlay up. applySkuDetail then runs from onEvent or onStart.
        if (paymentManager.isGoogleSubscriptionDiscountInitialized()) {
            applySkuDetail()
        } else {
            paymentManager.init()
            showProgress()
        }
        // Logs an RLT "show" event every time the view is created, including after recreation.
        StatisticsManager.instance()
            .addInstantEvent(StatisticEventType.POPUP_TEMPLATE, dialogInfo.name, "show")
    }

    override fun onStart() {
        super.onStart()
        // Makes the window full screen; the transparent background set in onViewCreated lets the
        // layout draw its own shape.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Registered only while started, so the initialization event reaches onEvent only between
        // onStart and onStop.
        EventBus.getDefault().register(this)
        // Catches an initialization that finished while the dialog was stopped.
        if (viewBinding.progressBarRoot.visibility == View.VISIBLE && paymentManager.isGoogleSubscriptionDiscountInitialized()) {
            applySkuDetail()
            hideProgress()
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; super.onDestroyView in the timer base cancels the countdown.
        _viewBinding = null
    }

    private fun initUI() {
        viewBinding.container.clipToOutline = true
        // With null templateData, no content is set, no dialog-show tracking is sent and no timer
        // starts, but the close button is still wired below.
        dialogInfo.templateData?.let {
            viewBinding.image.isVisible = !it.imageUrl.isNullOrEmpty()
            viewBinding.image.setImageUrl(it.imageUrl)
            viewBinding.headline.isVisible = !it.headline.isNullOrEmpty()
            viewBinding.headline.text = it.headline
            viewBinding.body.isVisible = !it.body.isNullOrEmpty()
            viewBinding.body.text = it.body
            viewBinding.caption.isVisible = !it.caption.isNullOrEmpty()
            viewBinding.caption.text = it.caption
            // Unlike the other texts, the button stays visible even when its text is empty.
            viewBinding.button.text = it.button
            it.timer?.let { timer -> initTimer(timer, viewBinding.timerInclude) }
            biEventTracker.trackDialogShow(TRACKING_SCREEN_NAME, extra = it.templateType.name)
        }
        viewBinding.closeBtn.setOnClickListener {
            biEventTracker.trackActionClose(
                TRACKING_SCREEN_NAME,
                dialogInfo.templateData?.templateType?.name
            )
            markDialogShown()
            trackRltActionClose()
            dismissAllowingStateLoss()
        }
        // Plain assignment replaces any other paint flags on the full price with only the
        // strike-through.
        viewBinding.priceFull.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun applySkuDetail() {
        // The !! throws if the details are still null; callers reach this only after
        // isGoogleSubscriptionDiscountInitialized or the initialization event.
        productDetails = paymentManager.subscriptionsDiscountProductDetails!!
        // The duration text always says one month, whatever the product's actual period.
        viewBinding.discountDurationText.text =
            getString(R.string.subscription_discount_one_month, getString(R.string.misc_messages_month))
        val priceValue = SubscriptionUtils.getPriceValue(productDetails)
        val currency = SubscriptionUtils.getCurrency(productDetails)
        val fullPrice = SubscriptionUtils.getFormattedPriceWithCurrency(priceValue, currency)
        viewBinding.priceFull.text = fullPrice
        val discountPrice = SubscriptionUtils.getPriceWithDiscount(productDetails)
        val currencyDiscount = SubscriptionUtils.getCurrency(productDetails)
        val formattedPriceWithCurrency = SubscriptionUtils.getFormattedPriceWithCurrency(discountPrice, currencyDiscount)
        viewBinding.priceWithDiscount.text = formattedPriceWithCurrency
        // The buy listener exists only after prices are applied, so taps during loading do
        // nothing.
        viewBinding.button.setOnClickListener {
            // Starts the purchase flow before dismissing, while requireActivity still returns the
            // host activity.
            paymentManager.initiatePurchaseFlow(requireActivity(), productDetails.productId, "google_popup_discount", TRACKING_POPUP_NAME)
            biEventTracker.sendActionToBI(TRACKING_SCREEN_NAME, TRACKING_LABEL_BUY, extra = productDetails.productId, label = dialogInfo.templateData?.templateType?.name)
            markDialogShown()
            dismissAllowingStateLoss()
            StatisticsManager.instance()
                .addInstantEvent(StatisticEventType.POPUP_TEMPLATE, dialogInfo.name, "click")
        }
    }

    private fun handleBackPress() {
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                biEventTracker.trackActionClose(
                    TRACKING_SCREEN_NAME,
                    dialogInfo.templateData?.templateType?.name
                )
                markDialogShown()
                trackRltActionClose()
                dismissAllowingStateLoss()
            }
            // Returns false so the event is not consumed; since the dialog is not cancelable, the
            // default handling does not dismiss it again.
            false
        }
    }

    /**
     * Delivered on the main thread, so applySkuDetail can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoogleSubscriptionDiscountInitializedEvent) {
        applySkuDetail()
        hideProgress()
    }

    /**
     * Called by the base class when the countdown ends; unlike the close button and back key, it
     * logs no RLT "close" event.
     */
    override fun closeDialog() {
        biEventTracker.trackActionClose(
            TRACKING_SCREEN_NAME,
            dialogInfo.templateData?.templateType?.name
        )
        markDialogShown()
        dismissAllowingStateLoss()
    }

    private fun showProgress() {
        viewBinding.progressBarRoot.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        viewBinding.progressBarRoot.visibility = View.GONE
    }

    private fun markDialogShown() {
        dialogWaterfallRepository.sendDialogWasShown(dialogInfo)
    }

    private fun trackRltActionClose() {
        StatisticsManager.instance()
            .addInstantEvent(StatisticEventType.POPUP_TEMPLATE, dialogInfo.name, "close")
    }

    companion object {
        private const val TRACKING_SCREEN_NAME = "popup_template_discount_dialog"
        private const val TRACKING_LABEL_BUY = "buy"
        /**
         * Passed to the purchase flow as the popup name, while TRACKING_SCREEN_NAME is used for BI
         * events.
         */
        private const val TRACKING_POPUP_NAME = "popup_template_discount_dialog&BASIC_DISCOUNT"

        /**
         * Stores the info under the same "dialog_info" key that _dialogInfo reads.
         */
        fun newInstance(dialogInfo: DialogInfo): CustomTemplatesDiscountDialog {
            return CustomTemplatesDiscountDialog().apply {
                arguments = bundleOf("dialog_info" to dialogInfo)
            }
        }
    }
}
