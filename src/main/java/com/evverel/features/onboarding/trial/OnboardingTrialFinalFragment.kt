/*
 * Shows the last onboarding page, which offers a trial subscription or lets the user skip it. The
 * start button is wired up only once billing product data is ready. If the payment manager is
 * already initialized, that happens in onViewCreated. Otherwise it starts initialization, shows a
 * progress bar and finishes the setup when a GoogleSubscriptionInitializedEvent arrives over
 * EventBus, which is registered only between onStart and onStop. Both declining and a
 * SubscriptionBoughtEvent hand control back to the host through onTrialFinish.
 */
package com.evverel.features.onboarding.trial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.android.billingclient.api.ProductDetails
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.eventbus.events.GoogleSubscriptionInitializedEvent
import com.evverel.core.eventbus.events.SubscriptionBoughtEvent
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.page.PageTracker
import com.evverel.core.stats.page.PageViewInfo
import com.evverel.databinding.FragmentOnboardingTrialFinalBinding
import com.evverel.extensions.setVisible
import com.evverel.features.purchases.PaymentManager
import com.evverel.features.purchases.ui.dialog.SubscriptionUtils
import com.evverel.util.click.OnSingleClickListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class OnboardingTrialFinalFragment : Fragment(), PageViewInfo {

    /**
     * Assigned in onAttach by casting the context, so the host activity must implement
     * OnboardingTrialActions or attaching throws ClassCastException.
     */
    private lateinit var actionListener: OnboardingTrialActions

    private val paymentManager: PaymentManager by inject()
    private val biTracker: ActionTrackerBI by inject()

    /**
     * Non-null only from onCreateView on; reading binding before inflation fails at the !! in the
     * getter.
     */
    private var _binding: FragmentOnboardingTrialFinalBinding? = null
    private val binding: FragmentOnboardingTrialFinalBinding
        get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        actionListener = context as OnboardingTrialActions
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentOnboardingTrialFinalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.descriptionFirst.text = getString(R.string.subscription_onboarding_trial_page_4_description_1, "\uD83D\uDCAC")
        binding.descriptionSecond.text = getString(R.string.subscription_onboarding_trial_page_4_description_2, "\u2764\uFE0F")
        binding.descriptionThird.text = getString(R.string.subscription_onboarding_trial_page_4_description_3, "\uD83D\uDD25")
        binding.descriptionThird.text = getString(R.string.subscription_onboarding_trial_page_4_description_3, "\uD83D\uDD25")

        binding.actionStartForFree.text = getString(
            R.string.market_sidemenu_coins_format,
            getString(R.string.subscription_onboarding_trial_page_4_button_1),
            "\uD83D\uDE80"
        )
        // The skip action is wired right away, independent of billing state, so the user can leave
        // even while products are still loading.
        binding.actionNotNow.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                biTracker.sendActionToBI(TRACKING_SCREEN, TRACKING_LABEL_NOT_NOW, TRACKING_SRC)
                actionListener.onTrialFinish()
            }
        })

        // Until product details exist, this fragment sets no click listener on the start button,
        // so the purchase flow cannot start with missing product data.
        if (paymentManager.isGoogleSubscriptionsInitialized()) {
            applySkuDetails()
        } else {
            paymentManager.init()
            // The progress bar is hidden again in the GoogleSubscriptionInitializedEvent handler.
            showProgress()
        }
    }

    /**
     * Reached either directly from onViewCreated or from the initialization event, and both paths
     * need the binding to exist.
     */
    private fun applySkuDetails() {
        binding.actionStartForFree.setOnClickListener(
            object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    biTracker.sendActionToBI(TRACKING_SCREEN, TRACKING_LABEL_START, TRACKING_SRC)
                    // The product id is resolved at click time, preferring the trial subscription
                    // as chosen by getProductDetails.
                    paymentManager.initiatePurchaseFlow(
                        requireActivity(),
                        getProductDetails().productId,
                        "google_popup_sub_trial",
                        TRACKING_SRC
                    )
                }
            }
        )

        applyBottomDescription()
    }

    private fun showProgress() {
        binding.progressBar.setVisible(true)
    }

    private fun hideProgress() {
        binding.progressBar.setVisible(false)
    }

    override fun onStart() {
        super.onStart()
        // A non-sticky subscription, so an initialization event posted while the fragment is
        // stopped is not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoogleSubscriptionInitializedEvent) {
        applySkuDetails()
        hideProgress()
    }

    /**
     * Uses the default thread mode, so it runs on whichever thread posts the purchase event.
     */
    @Subscribe
    fun onEvent(event: SubscriptionBoughtEvent) {
        actionListener.onTrialFinish()
    }

    private fun applyBottomDescription() {
        // Both conditions must hold to show the price text. For example, with the flag on but no
        // trial available, the bottom description is hidden.
        if (AppConfiguration.instance().isOnboardingTrialDescriptionEnabled && paymentManager.isTrialSubscriptionAvailable()) {
            val productDetails = getProductDetails()
            val trialDaysCountValue = SubscriptionUtils.getTrialDaysPeriodValue(productDetails)
            val priceValue = SubscriptionUtils.getPriceValue(productDetails)
            val currency = SubscriptionUtils.getCurrency(productDetails)
            val priceWithCurrency = SubscriptionUtils.getFormattedPriceWithCurrency(
                priceValue,
                currency
            )
            // The trial day count is passed as a string into the format together with the
            // formatted price.
            binding.descriptionBottom.text = getString(
                R.string.subscription_onboarding_trial_page_4_description_5,
                trialDaysCountValue.toString(),
                priceWithCurrency
            )
        } else {
            binding.descriptionBottom.setVisible(false)
        }
    }

    // Without a trial subscription, falls back to the second subscription in the list
    private fun getProductDetails(): ProductDetails =
        paymentManager.getTrialSubscription() ?: paymentManager.subscriptionsProductDetailsList[1]

    override fun onResume() {
        super.onResume()
        // Reports visibility on every resume, and getPageName supplies the tracked screen name.
        PageTracker.getInstance().onFragmentVisibilityChanged(this)
    }

    override fun getPageName() = TRACKING_SCREEN

    /**
     * TRACKING_SCREEN serves both as the BI screen and as the page name, and TRACKING_SRC is also
     * passed to the purchase flow.
     */
    companion object {
        private const val TRACKING_SCREEN = "Onboarding sub lets go"
        private const val TRACKING_SRC = "Onboarding sub"
        private const val TRACKING_LABEL_START = "Start for Free"
        private const val TRACKING_LABEL_NOT_NOW = "not now"
    }
}
