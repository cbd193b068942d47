/*
 * Shows the last onboarding page, which offers a subscription trial, and ends the onboarding when
 * the user either declines or buys. Views are set up in onViewCreated: emoji are inserted into the
 * description strings, two click handlers are wired up, and the bottom description is filled in or
 * hidden based on a remote configuration flag. The purchase button starts the billing flow for the
 * second entry of PaymentManager's subscription list. The result comes back through EventBus, not
 * a callback. Both the decline path and the purchase event end in the host activity's
 * onTrialFinish.
 */
package com.evverel.onboarding.trial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.android.billingclient.api.SkuDetails
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.stats.PageTracker
import com.evverel.core.stats.PageViewInfo
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.databinding.FragmentOnboardingTrialFinalBinding
import com.evverel.eventbus.events.SubscriptionBoughtEvent
import com.evverel.extensions.setVisible
import com.evverel.payment.PaymentManager
import com.evverel.payment.ui.dialog.SubscriptionUtils
import com.evverel.util.OnSingleClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject

class OnboardingTrialFinalFragment : Fragment(), PageViewInfo {

    private var _binding: FragmentOnboardingTrialFinalBinding? = null
    /**
     * Valid only after onCreateView has assigned _binding; reading it earlier throws.
     */
    private val binding get() = _binding!!

    private lateinit var actionListener: OnboardingTrialActions
    private val paymentManager: PaymentManager by inject()
    private val biTracker: ActionTrackerBI by inject()

    // The trial offer is the second entry of the subscriptions list
    private val skuDetails: SkuDetails get() = paymentManager.subscriptionsSkuDetailsList[1]

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnboardingTrialActions, or this cast throws
        // ClassCastException when the fragment is attached.
        actionListener = context as OnboardingTrialActions
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOnboardingTrialFinalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each description's format string is filled with an emoji literal as its argument.
        binding.descriptionFirst.text = getString(
            R.string.subscription_onboarding_trial_page_4_description_1, "💬"
        )
        binding.descriptionSecond.text = getString(
            R.string.subscription_onboarding_trial_page_4_description_2, "❤️"
        )
        binding.descriptionThird.text = getString(
            R.string.subscription_onboarding_trial_page_4_description_3, "🔥"
        )
        binding.descriptionThird.text = getString(
            R.string.subscription_onboarding_trial_page_4_description_3, "🔥"
        )
        // A two-argument format resource joins the button label text with a rocket emoji.
        binding.actionStartForFree.text = getString(
            R.string.market_sidemenu_coins_format, getString(R.string.subscription_onboarding_trial_page_4_button_1), "🚀"
        )
        binding.actionStartForFree.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // The BI action is logged before the billing flow starts, so it is sent even if
                // the purchase is later cancelled.
                biTracker.sendActionToBI("Onboarding sub lets go", "Start for Free")
                // Nothing here waits for the purchase to complete; completion arrives as a
                // SubscriptionBoughtEvent in onEvent.
                paymentManager.initiatePurchaseFlow(requireActivity(), skuDetails.sku, "google_popup_sub_trial", "Onboarding sub")
            }
        })
        binding.actionNotNow.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                biTracker.sendActionToBI("Onboarding sub lets go", "not now")
                // Declining ends the onboarding directly without any billing call.
                actionListener.onTrialFinish()
            }
        })
        applyBottomDescription()
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means a purchase event is delivered
        // only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Suppress("unused")
    @Subscribe
    fun onEvent(event: SubscriptionBoughtEvent) {
        // A completed purchase leaves through the same exit as "not now".
        actionListener.onTrialFinish()
    }

    private fun applyBottomDescription() {
        // When the flag is set, the text shows the trial length and the formatted price, for
        // example a 3-day trial followed by a price with its currency.
        if (AppConfiguration.instance().isOnboardingTrialDescriptionEnabled) {
            // Read once so the list lookup runs once for all three SubscriptionUtils calls; the
            // subscription list must hold at least two entries at this point.
            val details = skuDetails
            binding.descriptionBottom.text = getString(
                R.string.subscription_onboarding_trial_page_4_description_5,
                SubscriptionUtils.getTrialDaysPeriodValue(details),
                SubscriptionUtils.getFormattedPriceWithCurrency(
                    SubscriptionUtils.getPrice(details),
                    SubscriptionUtils.getCurrency(details)
                )
            )
        } else {
            // When the flag is off, the view is hidden instead of being left with its layout text.
            binding.descriptionBottom.setVisible(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Tracking runs on every resume, not just the first, using the name from getPageName.
        PageTracker.getInstance().onFragmentVisibilityChanged(this)
    }

    override fun getPageName(): String {
        // Same string as the BI screen name used in the click handlers.
        return "Onboarding sub lets go"
    }

    companion object {
    }

}
