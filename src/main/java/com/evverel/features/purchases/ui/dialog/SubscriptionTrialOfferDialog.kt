/*
 * Shows a full-screen trial subscription offer as one dialog in a dialog waterfall, filling in the
 * trial length and price from the product details of the configured popular subscription. If the
 * payment manager's subscriptions are not initialized yet, the dialog starts initialization and
 * shows a progress bar until a GoogleSubscriptionInitializedEvent arrives over EventBus. EventBus
 * delivery only happens between onStart and onStop. Close, back and continue each mark the dialog
 * as shown. A SubscriptionBoughtEvent dismisses the dialog and opens the VIP congrats dialog.
 */
package com.evverel.features.purchases.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.dialog.waterfall.DialogWaterfallRepositoryImpl
import com.evverel.core.dialog.waterfall.WaterfallDialog
import com.evverel.core.eventbus.events.GoogleSubscriptionInitializedEvent
import com.evverel.core.eventbus.events.SubscriptionBoughtEvent
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import com.evverel.databinding.DialogSubscriptionOfferBinding
import com.evverel.extensions.setVisible
import com.evverel.features.purchases.PaymentManager
import com.evverel.features.purchases.ui.openaction.SubscriptionVipCongratsDialogOpenAction
import com.evverel.model.domain.DialogInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class SubscriptionTrialOfferDialog : DialogFragment(), WaterfallDialog {
    private var _viewBinding: DialogSubscriptionOfferBinding? = null
    /**
     * Throws if read before onCreateView has set the binding, so every view access must happen
     * from onViewCreated onward.
     */
    private val viewBinding get() = _viewBinding!!
    private val userManager: UserManager by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()
    private val paymentManager: PaymentManager by inject()
    /**
     * Read lazily from the arguments bundle, which only newInstance fills; building the dialog any
     * other way makes the first access throw.
     */
    private val dialogInfoArg: DialogInfo by lazy { requireArguments().getParcelable<DialogInfo>("dialog_info")!! }
    override val dialogInfo: DialogInfo
        get() = dialogInfoArg
    /**
     * Created per dialog instance rather than injected, so each dialog reports through its own
     * repository object.
     */
    private val dialogWaterfallRepository = DialogWaterfallRepositoryImpl()

    companion object {
        private const val COINS_PER_WEEK = 1000
        private const val TRACKING_ACTION_CONTINUE = "continue"
        private const val TRACKING_ACTION_DISMISS = "dismiss"

        @JvmStatic
        fun newInstance(
            dialogInfo: DialogInfo,
        ): SubscriptionTrialOfferDialog {
            val dialog = SubscriptionTrialOfferDialog()
            val bundle = Bundle()
            bundle.putParcelable("dialog_info", dialogInfo)

            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _viewBinding = DialogSubscriptionOfferBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Outside touches cannot dismiss the dialog, so the only exits are the close button, the
        // key listener from handleBackPress and a purchase event.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        initUI()
        handleBackPress()

        // When initialization is still pending, the continue button gets no listener until the
        // init event runs applySkuDetails.
        if (paymentManager.isGoogleSubscriptionsInitialized()) {
            applySkuDetails()
        } else {
            paymentManager.init()
            showProgress()
        }

        trackDialogShow()
    }

    private fun trackDialogShow() {
        actionTrackerBI.trackDialogShow("premium_sub_redesign")
    }

    override fun onStart() {
        super.onStart()
        // To make fullscreen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Events posted while the dialog is stopped are not delivered to this instance, because it
        // unregisters in onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initUI() {
        viewBinding.closeBtn.setOnClickListener {
            actionTrackerBI.sendActionToBI("premium_sub_redesign", TRACKING_ACTION_DISMISS)
            markDialogShown()
            dismissAllowingStateLoss()
        }
        // Inserts COINS_PER_WEEK, for example 1000, into the first description line; this text
        // does not depend on product details.
        viewBinding.description1.text =
            getString(R.string.subscription_trial_checkbox_1, COINS_PER_WEEK)
    }

    private fun applySkuDetails() {
        val skuDetailsList = paymentManager.subscriptionsProductDetailsList
        val skuId = AppConfiguration.instance().getPopularSubscription()
        // Throws if the configured popular subscription id is not in the loaded product list.
        val productDetails = skuDetailsList.find { it.productId == skuId }!!

        val trialPeriodValue = SubscriptionUtils.getTrialDaysPeriodValue(productDetails)
        val priceValue = SubscriptionUtils.getPriceValue(productDetails)
        val currency = SubscriptionUtils.getCurrency(productDetails)
        val priceStringFormatted = SubscriptionUtils.getFormattedPriceWithCurrency(priceValue, currency)
        viewBinding.periodForFreeText.text = getString(R.string.subscription_trial_duration, trialPeriodValue)
        viewBinding.priceText.text = getString(R.string.subscription_trial_then, priceStringFormatted)

        // The listener captures the product details found above, so a tap buys the same product id
        // whose price is on screen.
        viewBinding.continueBtn.setOnClickListener {
            markDialogShown()
            actionTrackerBI.sendActionToBI("premium_sub_redesign", TRACKING_ACTION_CONTINUE)
            paymentManager.initiatePurchaseFlow(
                requireActivity(),
                productDetails.productId,
                "google_popup_sub_trial",
                "premium_sub_redesign"
            )
        }
    }

    private fun handleBackPress() {
        // Both key down and key up reach this listener, so checking for ACTION_UP makes one back
        // press dismiss and track only once.
        dialog?.setOnKeyListener { _, keyCode, event ->
            event?.let { e ->
                if (e.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    actionTrackerBI.sendActionToBI("premium_sub_redesign", TRACKING_ACTION_DISMISS)
                    markDialogShown()
                    dismissAllowingStateLoss()
                }
            }
            // Returning false leaves the key event unconsumed for every key, including back.
            false
        }
    }

    /**
     * Runs on the main thread because applySkuDetails and hideProgress change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoogleSubscriptionInitializedEvent) {
        applySkuDetails()
        hideProgress()
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    fun onEvent(event: SubscriptionBoughtEvent) {
        dismissAllowingStateLoss()
        // Passes the current user's avatar thumbnail and whether the bought subscription was a
        // free trial.
        val action = SubscriptionVipCongratsDialogOpenAction(
            userManager.user.avatarThumbUrl,
            event.isFreeTrialPurchase,
        )
        action.execute(requireActivity())
    }

    private fun showProgress() {
        viewBinding.subscriptionProgressBar.setVisible(true)
    }

    private fun hideProgress() {
        viewBinding.subscriptionProgressBar.setVisible(false)
    }

    /**
     * Called on close, back and continue, but not when a purchase event dismisses the dialog.
     */
    private fun markDialogShown() {
        dialogWaterfallRepository.sendDialogWasShown(dialogInfo)
    }
}
