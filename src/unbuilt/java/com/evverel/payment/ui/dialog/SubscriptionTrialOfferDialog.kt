/*
 * Shows a full-screen dialog that cannot be cancelled and offers the configured popular
 * subscription with its free-trial length and price. If subscriptions are already initialized,
 * onViewCreated fills the offer straight away. Otherwise it calls init, shows a progress bar and
 * waits for GoogleSubscriptionInitializedEvent, which is received only while the dialog is
 * registered with EventBus between onStart and onStop. The close button and the back key log a
 * dismiss action and close the dialog, and the continue button logs its action and starts the
 * purchase flow. A SubscriptionBoughtEvent closes the dialog and opens the VIP congratulations
 * dialog.
 */
package com.evverel.payment.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.databinding.DialogSubscriptionOfferBinding
import com.evverel.eventbus.events.GoogleSubscriptionInitializedEvent
import com.evverel.eventbus.events.SubscriptionBoughtEvent
import com.evverel.extensions.setVisible
import com.evverel.payment.PaymentManager
import com.evverel.payment.ui.openaction.SubscriptionVipCongratsDialogOpenAction
import com.evverel.user.UserManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class SubscriptionTrialOfferDialog : DialogFragment() {

    /**
     * Set in onCreateView; viewBinding unwraps it with !!, so reading it before then throws.
     */
    private var _viewBinding: DialogSubscriptionOfferBinding? = null
    private val viewBinding get() = _viewBinding!!
    /**
     * Koin resolves these lazily, on first access.
     */
    private val userManager by inject<UserManager>()
    private val actionTrackerBI by inject<ActionTrackerBI>()
    private val paymentManager by inject<PaymentManager>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _viewBinding = DialogSubscriptionOfferBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        initUI()
        handleBackPress()
        // The click and key handlers are set up before this check, so close and back work even
        // while the offer is still waiting for subscription details.
        if (paymentManager.isGoogleSubscriptionsInitialized()) {
            applySkuDetails()
        } else {
            paymentManager.init()
            showProgress()
        }
        trackDialogShow()
    }

    private fun trackDialogShow() {
        actionTrackerBI.trackDialogShow(DIALOG_NAME)
    }

    override fun onStart() {
        super.onStart()
        // The window layout is set on every start so the dialog fills the whole screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Registration here and unregistration in onStop mean events are delivered only while the
        // dialog is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initUI() {
        viewBinding.closeBtn.setOnClickListener {
            actionTrackerBI.sendActionToBI(DIALOG_NAME, ACTION_DISMISS)
            dismissAllowingStateLoss()
        }
        viewBinding.description1.text = getString(R.string.subscription_trial_checkbox_1, 1000)
    }

    private fun applySkuDetails() {
        val subscriptionsSkuDetailsList = paymentManager.getSubscriptionsSkuDetailsList()
        val popularSubscription = AppConfiguration.instance().getPopularSubscription()
        // Picks the SKU whose id matches the configured popular subscription; the list must
        // contain it, because !! throws on a null match.
        val details = subscriptionsSkuDetailsList.firstOrNull { it.sku == popularSubscription }!!
        val trialDaysPeriodValue = SubscriptionUtils.getTrialDaysPeriodValue(details)
        // The price text is built from the matched details' price and currency, and the trial
        // length from its trial period.
        val formattedPriceWithCurrency = SubscriptionUtils.getFormattedPriceWithCurrency(
            SubscriptionUtils.getPrice(details),
            SubscriptionUtils.getCurrency(details)
        )
        viewBinding.periodForFreeText.text = getString(R.string.subscription_trial_duration, trialDaysPeriodValue)
        viewBinding.priceText.text = getString(R.string.subscription_trial_then, formattedPriceWithCurrency)
        viewBinding.continueBtn.setOnClickListener {
            actionTrackerBI.sendActionToBI(DIALOG_NAME, ACTION_CONTINUE)
            paymentManager.initiatePurchaseFlow(
                requireActivity(),
                details.sku,
                "google_popup_sub_trial",
                DIALOG_NAME
            )
        }
    }

    private fun handleBackPress() {
        dialog?.run {
            // On the key-up of back it logs and dismisses; the listener returns false, so it never
            // reports the event as consumed.
            setOnKeyListener { _, keyCode, event ->
                if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    actionTrackerBI.sendActionToBI(DIALOG_NAME, ACTION_DISMISS)
                    dismissAllowingStateLoss()
                }
                false
            }
        }
    }

    /**
     * MAIN thread mode makes the UI updates run on the main thread; the offer is filled first,
     * then the spinner is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoogleSubscriptionInitializedEvent) {
        applySkuDetails()
        hideProgress()
    }

    /**
     * With the default mode this runs on the thread that posted the event.
     */
    @Subscribe
    fun onEvent(event: SubscriptionBoughtEvent) {
        dismissAllowingStateLoss()

        // The congratulations dialog receives the current user's avatar thumbnail URL and whether
        // the purchase was a free trial.
        val action = SubscriptionVipCongratsDialogOpenAction(
            userManager.getUser().avatarThumbUrl,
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

    companion object {
        /**
         * These constants name the dialog and its actions in every BI tracking call.
         */
        private const val DIALOG_NAME = "premium_sub_redesign"
        private const val ACTION_DISMISS = "dismiss"
        private const val ACTION_CONTINUE = "continue"
        /**
         * Create a new instance of [SubscriptionTrialOfferDialog].
         * @return the dialog instance.
         */
        fun newInstance(): SubscriptionTrialOfferDialog {
            return SubscriptionTrialOfferDialog()
        }
    }
}
