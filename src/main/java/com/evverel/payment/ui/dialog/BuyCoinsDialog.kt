/*
 * Shows a full-screen, non-cancelable offer of three in-app coin packages and starts a purchase
 * for the chosen one. On view creation it fills the slots from PaymentManager's product list at
 * once, or starts billing initialization behind a progress overlay. In that case the slots are
 * filled later by a GoogleInAppInitializedEvent or by the check in onStart. The selected product
 * is kept in selectedProductDetails and mirrored onto the slots by list index. Close, back and buy
 * each track a BI event, report the dialog as shown to the waterfall repository and dismiss
 * allowing state loss.
 */
package com.evverel.payment.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.ProductDetails
import com.evverel.R
import com.evverel.core.dialog.waterfall.DialogWaterfallRepositoryImpl
import com.evverel.core.dialog.waterfall.WaterfallDialog
import com.evverel.core.eventbus.events.GoogleInAppInitializedEvent
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.databinding.DialogBuyCoinsBinding
import com.evverel.extensions.setVisible
import com.evverel.features.purchases.PaymentManager
import com.evverel.model.domain.DialogInfo
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.links.LinkBuilderHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class BuyCoinsDialog : DialogFragment(), WaterfallDialog {

    companion object {
        private const val TRACKING_SCREEN_NAME = "buy_coins_z_days"
        private const val TRACKING_LABEL_PRICE = "price"
        private const val TRACKING_LABEL_BUY = "buy"

        /**
         * The DialogInfo goes into the arguments under "dialog_info", where the lazy dialogInfo
         * reads it back with a non-null assertion, so the fragment must be created here.
         */
        @JvmStatic fun newInstance(dialogInfo: DialogInfo): BuyCoinsDialog {
            val fragment = BuyCoinsDialog()
            val bundle = Bundle()
            bundle.putParcelable("dialog_info", dialogInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _viewBinding: DialogBuyCoinsBinding? = null
    /**
     * Valid only after onCreateView has stored the binding; reading it earlier throws.
     */
    private val viewBinding get() = _viewBinding!!

    /**
     * Set only by applySkuDetails and the slot listener; the buy button gets its click listener
     * only in applySkuDetails, after this has been assigned.
     */
    private lateinit var selectedProductDetails: ProductDetails
    private var slotsList: List<BuyCoinsSlot> = ArrayList()
    private var productDetailsList: List<ProductDetails> = ArrayList()

    override val dialogInfo: DialogInfo by lazy { requireArguments().getParcelable<DialogInfo>("dialog_info")!! }
    private val dialogWaterfallRepository = DialogWaterfallRepositoryImpl()

    private val paymentManager: PaymentManager by inject()
    private val localStorage: LocalStorage by inject()
    private val biEventTracker: ActionTrackerBI by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        DialogBuyCoinsBinding.inflate(inflater, container, false).also { _viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.CoinsRewardDialogTheme)
        }
        initUI()
        handleBackPress()

        // When billing is not ready yet, slots stay empty behind the progress overlay until
        // GoogleInAppInitializedEvent or the check in onStart fills them.
        if (paymentManager.isGoogleInAppInitialized()) {
            applySkuDetails()
        } else {
            paymentManager.init()
            showProgress()
        }

        biEventTracker.trackDialogShow(TRACKING_SCREEN_NAME)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Registration lasts only from here until onStop, so onEvent never runs while the dialog
        // is stopped.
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

    private fun initUI() {
        viewBinding.closeBtn.setOnClickListener {
            biEventTracker.trackActionClose(TRACKING_SCREEN_NAME)
            markDialogShown()
            dismissAllowingStateLoss()
        }
        setupTermsPrivacyBlock()
    }

    /**
     * Binds the first three products to slots one to three in order, so a slot's position equals
     * its product's list index, which updateSelectionForPackages relies on. The list must hold at
     * least three products, and any further entries get no slot.
     */
    private fun applySkuDetails() {
        productDetailsList = paymentManager.inAppProductDetailsList
        // The middle package is preselected
        selectedProductDetails = productDetailsList[1]

        viewBinding.buyCoinsSlot1.applySlot(productDetailsList[0])
        viewBinding.buyCoinsSlot2.applySlot(productDetailsList[1])
        viewBinding.buyCoinsSlot3.applySlot(productDetailsList[2])

        viewBinding.buyCoinsSlot1.setOnBuyCoinsSlotSelectedListener(slotSelectedListener)
        viewBinding.buyCoinsSlot2.setOnBuyCoinsSlotSelectedListener(slotSelectedListener)
        viewBinding.buyCoinsSlot3.setOnBuyCoinsSlotSelectedListener(slotSelectedListener)

        slotsList = mutableListOf(viewBinding.buyCoinsSlot1, viewBinding.buyCoinsSlot2, viewBinding.buyCoinsSlot3)

        viewBinding.buyCoinsBtn.setOnClickListener {
            // Starts billing for whichever product is selected at click time, then tracks, marks
            // the dialog shown and closes without waiting for the purchase result.
            paymentManager.initiatePurchaseFlow(
                requireActivity(),
                selectedProductDetails.productId,
                "google_popup_coins_promo",
                "buy_coins_promo"
            )
            biEventTracker.sendActionToBI(TRACKING_SCREEN_NAME, TRACKING_LABEL_BUY, null, selectedProductDetails.productId)
            markDialogShown()
            dismissAllowingStateLoss()
        }
    }

    private fun updateSelectionForPackages() {
        // indexOf compares by equality: with products [A, B, C] and C selected, index 2 activates
        // slot three and deactivates the other two. A product not in the list gives -1, which
        // leaves every slot inactive.
        val selectedIndex = productDetailsList.indexOf(selectedProductDetails)
        slotsList.forEachIndexed { index, slot ->
            slot.setActive(selectedIndex == index)
        }
    }

    private fun setupTermsPrivacyBlock() {
        LinkBuilderHelper.getInstance().applyTermsLinksWhite(viewBinding.upgradeTerms, localStorage)
        LinkBuilderHelper.getInstance().applyPrivacyPolicyLinksWhite(viewBinding.upgradePrivacy, localStorage)
    }

    private fun handleBackPress() {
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
     * Each slot reports the product it was bound with. The choice is stored, reflected on every
     * slot and tracked under the price label.
     */
    private var slotSelectedListener = object : BuyCoinsSlot.OnBuyCoinsSlotSelectedListener {
        override fun onSelected(productDetails: ProductDetails) {
            selectedProductDetails = productDetails
            updateSelectionForPackages()
            biEventTracker.sendActionToBI(TRACKING_SCREEN_NAME, TRACKING_LABEL_PRICE, null, selectedProductDetails.productId)
        }
    }

    /**
     * Delivered on the main thread, so touching views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoogleInAppInitializedEvent) {
        applySkuDetails()
        hideProgress()
    }

    private fun showProgress() {
        viewBinding.progressBarRoot.setVisible(true)
    }

    private fun hideProgress() {
        viewBinding.progressBarRoot.setVisible(false)
    }

    /**
     * Runs on every exit path before dismissal, so the waterfall repository records this dialog as
     * shown.
     */
    private fun markDialogShown() {
        dialogWaterfallRepository.sendDialogWasShown(dialogInfo)
    }
}
