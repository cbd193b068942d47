/*
 * Shows a full-screen, non-cancelable dialog that offers three coin packages and fills its text,
 * image and timer from the template in its DialogInfo. In onViewCreated the slots are filled at
 * once if billing is ready. Otherwise billing init starts behind a progress view, and the slots
 * are filled later by the GoogleInAppInitializedEvent subscriber or by the recheck in onStart.
 * Picking a slot changes selectedProductDetails, and the buy button starts a purchase for
 * whichever product is selected at that moment. Each exit path (close button, back key, buy,
 * closeDialog) calls markDialogShown before dismissAllowingStateLoss.
 */
package com.evverel.payment.ui.customtemplates

import android.graphics.Color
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
import com.evverel.core.eventbus.events.GoogleInAppInitializedEvent
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.databinding.DialogCustomTemaplatesCoinsBinding
import com.evverel.extensions.setVisible
import com.evverel.features.purchases.PaymentManager
import com.evverel.model.domain.DialogInfo
import com.evverel.payment.ui.dialog.BuyCoinsSlot
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class CustomTemplatesCoinsDialog : CustomTemplatesTimerDialog(), WaterfallDialog {
    companion object {
        private const val TRACKING_POPUP_NAME = "popup_template_coins_dialog&BASIC_COINS"
        private const val TRACKING_SCREEN_NAME = "popup_template_coins_dialog"
        private const val TRACKING_LABEL_PRICE = "price"
        private const val TRACKING_LABEL_BUY = "buy"

        /**
         * Stores the DialogInfo under the "dialog_info" key, which _dialogInfo reads back, so the
         * two keys must match.
         */
        fun newInstance(dialogInfo: DialogInfo) : CustomTemplatesCoinsDialog {
            return CustomTemplatesCoinsDialog().apply {
                arguments = bundleOf("dialog_info" to dialogInfo)
            }
        }
    }

    private var _viewBinding: DialogCustomTemaplatesCoinsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val viewBinding get() =  _viewBinding!!
    private val dialogWaterfallRepository = DialogWaterfallRepositoryImpl()
    /**
     * Read once on first access; requireArguments or the !! throws if the fragment was built
     * without newInstance.
     */
    private val _dialogInfo: DialogInfo by lazy { requireArguments().getParcelable<DialogInfo>("dialog_info")!! }
    override val dialogInfo: DialogInfo
        get() = _dialogInfo
    private val paymentManager: PaymentManager by inject()
    private val biEventTracker: ActionTrackerBI by inject()
    /**
     * Assigned only in applySkuDetails and by the slot listener; the buy button's listener is also
     * installed in applySkuDetails, so it never reads this before assignment.
     */
    private lateinit var selectedProductDetails: ProductDetails
    /**
     * Kept in the same order as productDetailsList, because updateSelectionForPackages matches the
     * two lists by index.
     */
    private var slotsList: List<BuyCoinsSlot> = ArrayList()
    private var productDetailsList: List<ProductDetails> = ArrayList()
    /**
     * A single listener shared by all three slots, so the selection state lives in one place.
     */
    private val slotSelectedListener = object : BuyCoinsSlot.OnBuyCoinsSlotSelectedListener {
        override fun onSelected(productDetails: ProductDetails) {
            selectedProductDetails = productDetails
            updateSelectionForPackages()
            biEventTracker.sendActionToBI(
                    TRACKING_SCREEN_NAME,
                    TRACKING_LABEL_PRICE,
                    extra = selectedProductDetails.productId,
                    label = _dialogInfo.templateData?.templateType?.name
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _viewBinding = DialogCustomTemaplatesCoinsBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Because the dialog is not cancelable, the back key does not close it on its own;
        // handleBackPress does the dismissal.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)

        initUI()
        handleBackPress()

        // If billing is not ready yet, the slots stay empty behind the progress view until
        // GoogleInAppInitializedEvent arrives or the check in onStart fills them.
        if (paymentManager.isGoogleInAppInitialized()) {
            applySkuDetails()
        } else {
            paymentManager.init()
            showProgress()
        }

        StatisticsManager.instance().addInstantEvent(
                StatisticEventType.POPUP_TEMPLATE,
                _dialogInfo.name,
                "show"
        )
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, where the dialog window exists, so the layout fills the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Registered only while started; an event that fires while stopped is not delivered, which
        // is why the visibility check below exists.
        EventBus.getDefault().register(this)
        // Catches an initialization that finished while the dialog was stopped.
        if (viewBinding.progressBarRoot.visibility == View.VISIBLE && paymentManager.isGoogleInAppInitialized()) {
            applySkuDetails()
            hideProgress()
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _viewBinding = null
    }

    private fun initUI() {
        viewBinding.container.clipToOutline = true

        _dialogInfo.templateData?.let { templateData ->

            viewBinding.image.isVisible = templateData.imageUrl.isNullOrEmpty().not()
            viewBinding.image.setImageUrl(templateData.imageUrl)

            viewBinding.headline.isVisible = templateData.headline.isNullOrEmpty().not()
            viewBinding.headline.text = templateData.headline

            viewBinding.body.isVisible = templateData.body.isNullOrEmpty().not()
            viewBinding.body.text = templateData.body

            viewBinding.caption.isVisible = templateData.caption.isNullOrEmpty().not()
            viewBinding.caption.text = templateData.caption

            viewBinding.button.text = templateData.button

            templateData.timer?.let { timer ->
                initTimer(timer, viewBinding.timerInclude)
            }
            biEventTracker.trackDialogShow(TRACKING_SCREEN_NAME, extra = templateData.templateType.name)
        }

        viewBinding.closeBtn.setOnClickListener {
            biEventTracker.trackActionClose(TRACKING_SCREEN_NAME, _dialogInfo.templateData?.templateType?.name)
            markDialogShown()
            trackRltActionClose()
            dismissAllowingStateLoss()
        }
    }

    private fun applySkuDetails() {
        // The list needs at least three entries, and indices 0, 1 and 2 feed slots 1, 2 and 3 in
        // that order.
        productDetailsList = paymentManager.inAppProductDetailsList
        // The middle package is preselected
        selectedProductDetails = productDetailsList[1]
        viewBinding.buyCoinsSlot1.applySlot(productDetailsList[0])
        viewBinding.buyCoinsSlot2.applySlot(productDetailsList[1])
        viewBinding.buyCoinsSlot3.applySlot(productDetailsList[2])

        viewBinding.buyCoinsSlot1.setOnBuyCoinsSlotSelectedListener(slotSelectedListener)
        viewBinding.buyCoinsSlot2.setOnBuyCoinsSlotSelectedListener(slotSelectedListener)
        viewBinding.buyCoinsSlot3.setOnBuyCoinsSlotSelectedListener(slotSelectedListener)

        // Slot order here must follow product order; slot 1 pairs with index 0.
        slotsList = mutableListOf(
                viewBinding.buyCoinsSlot1,
                viewBinding.buyCoinsSlot2,
                viewBinding.buyCoinsSlot3)

        // Until product details are applied, this listener is not installed on the button.
        viewBinding.button.setOnClickListener {
            // Starts the purchase before dismissing, while requireActivity can still return the
            // attached activity.
            paymentManager.initiatePurchaseFlow(
                    requireActivity(),
                    selectedProductDetails.productId,
                    "google_popup_coins",
                    TRACKING_POPUP_NAME
            )
            biEventTracker.sendActionToBI(
                    TRACKING_SCREEN_NAME,
                    TRACKING_LABEL_BUY,
                    extra = selectedProductDetails.productId,
                    label = _dialogInfo.templateData?.templateType?.name
            )
            markDialogShown()
            dismissAllowingStateLoss()
            StatisticsManager.instance().addInstantEvent(
                    StatisticEventType.POPUP_TEMPLATE,
                    _dialogInfo.name,
                    "click"
            )
        }
    }

    private fun updateSelectionForPackages() {
        // indexOf compares with equals. For example, picking the product at index 2 makes only
        // slot 3 active, and a product not found gives -1, so no slot is active.
        val selectedPackage = productDetailsList.indexOf(selectedProductDetails)
        slotsList.withIndex().forEach { (index, buyCoinsSlot) ->
            buyCoinsSlot.setActive(selectedPackage == index)
        }
    }

    /**
     * Back is caught through the key listener, since setCancelable(false) keeps the dialog from
     * closing on back by itself.
     */
    private fun handleBackPress() {
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                markDialogShown()
                trackRltActionClose()
                biEventTracker.trackActionClose(TRACKING_SCREEN_NAME, _dialogInfo.templateData?.templateType?.name)
                dismissAllowingStateLoss()
            }
            // Returning false leaves the key event unconsumed; the dismissal above has already
            // run.
            return@setOnKeyListener false
        }
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoogleInAppInitializedEvent) {
        applySkuDetails()
        hideProgress()
    }

    /**
     * Called through WaterfallDialog; unlike the close button and back key, it logs no "close"
     * statistics event.
     */
    override fun closeDialog() {
        biEventTracker.trackActionClose(TRACKING_SCREEN_NAME, _dialogInfo.templateData?.templateType?.name)
        markDialogShown()
        dismissAllowingStateLoss()

    }

    private fun showProgress() {
        viewBinding.progressBarRoot.setVisible(true)
    }

    private fun hideProgress() {
        viewBinding.progressBarRoot.setVisible(false)
    }

    /**
     * Tells the waterfall repository that this DialogInfo was shown, on every close or buy path.
     */
    private fun markDialogShown() {
        dialogWaterfallRepository.sendDialogWasShown(_dialogInfo)
    }

    private fun trackRltActionClose() {
        StatisticsManager.instance().addInstantEvent(
                StatisticEventType.POPUP_TEMPLATE,
                _dialogInfo.name,
                "close"
        )
    }
}
