/*
 * Shows a subscription settings page. It asks PaymentManager for the latest subscription purchase,
 * then fills the inflated layout with a manage section and three plan buttons. onCreatePreferences
 * caches the hosting SettingsActivity, which later steps use for the title, localized period names
 * and the package name. When a purchase exists, the manage button opens a Play Store subscriptions
 * link for its first SKU. Each plan button starts a billing-period change from that purchase to
 * the button's product.
 */
package com.evverel.features.settings.preferences

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.evverel.R
import com.evverel.core.fragment.BasePagePreferenceFragment
import com.evverel.extensions.setVisible
import com.evverel.features.purchases.PaymentManager
import com.evverel.features.purchases.ui.dialog.SubscriptionUtils
import com.evverel.features.settings.SettingsActivity
import com.safedk.android.utils.Logger
import org.koin.android.ext.android.inject
import java.util.Locale

class SubscriptionPreference : BasePagePreferenceFragment() {

    private val paymentManager: PaymentManager by inject()

    /**
     * This is set in onCreatePreferences and must be assigned before onResume, label building or
     * link opening run, or the lateinit read throws.
     */
    private lateinit var activity: SettingsActivity

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        activity = getActivity() as SettingsActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.preference_setting_subscription, container, false)
        loadLayout(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        activity.setTitle(R.string.subscription_settings_title)
    }

    private fun loadLayout(subscriptionSettingsView: View) {
        // The list is read once, before the callback runs, so the buttons use the entries as they
        // stood when the layout loaded.
        val productDetailsList = paymentManager.subscriptionsProductDetailsList
        // Every view is bound inside this callback, so the buttons keep their layout defaults
        // until it fires. The purchase passed in may be null.
        paymentManager.getLatestSubscription { activePurchase ->

            val manageSubscriptionRoot =
                subscriptionSettingsView.findViewById<View>(R.id.manageSubscriptionRoot)
            setupManageSubscriptions(manageSubscriptionRoot, activePurchase)

            val firstButton = subscriptionSettingsView
                .findViewById<Button>(R.id.subscriptionSettingsOptionBtn1)
            val secondButton = subscriptionSettingsView
                .findViewById<Button>(R.id.subscriptionSettingsOptionBtn2)
            val thirdButton = subscriptionSettingsView
                .findViewById<Button>(R.id.subscriptionSettingsOptionBtn3)

            // Buttons map in order to list entries 0, 1 and 2.
            setupSubscriptionButton(firstButton, productDetailsList[0], activePurchase)
            setupSubscriptionButton(secondButton, productDetailsList[1], activePurchase)
            setupSubscriptionButton(thirdButton, productDetailsList[2], activePurchase)
        }
    }

    private fun setupManageSubscriptions(
        manageSubscriptionView: View,
        activeSubscription: Purchase?
    ) {
        // A null purchase hides the whole manage section. A non-null one shows it and links to the
        // purchase's first SKU.
        activeSubscription?.let { purchase ->
            manageSubscriptionView.setVisible(true)
            manageSubscriptionView.findViewById<Button>(R.id.subscriptionSettingsManageBtn)
                .setOnClickListener { openGooglePlaySubscriptions(purchase.skus[0]) }

        } ?: manageSubscriptionView.setVisible(false)
    }

    private fun setupSubscriptionButton(
        subscriptionButton: Button,
        subscriptionPriceModel: ProductDetails,
        activeSubscription: Purchase?
    ) {

        // The period value and name are each uppercased in the default locale and joined by a
        // space. For example, "1" and "month" become "1 MONTH", which then fills the button's
        // string resource.
        val priceLabel =
            "${
                SubscriptionUtils.getFormattedPeriodValue(subscriptionPriceModel)
                    .uppercase(Locale.getDefault())
            } " + SubscriptionUtils.getFormattedPeriodName(
                subscriptionPriceModel,
                activity
            ).uppercase(Locale.getDefault())

        subscriptionButton.text =
            getString(R.string.subscription_settings_options_button, priceLabel)
        subscriptionButton.setOnClickListener {
            // This starts a change from the current purchase to this button's product, using the
            // live host activity at click time.
            paymentManager.initializePurchaseFlowChangeBillingPeriod(
                getActivity() as Activity,
                activeSubscription!!,
                subscriptionPriceModel
            )
        }
    }

    private fun openGooglePlaySubscriptions(sku: String) {
        // For example, sku "gold" and package "com.app" give
        // "...subscriptions?sku=gold&package=com.app".
        val deepLinkUrl =
            String.format(PLAY_STORE_SUBSCRIPTION_DEEP_LINK_URL, sku, activity.packageName)
        safedk_Fragment_startActivity(
            this,
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(deepLinkUrl)
            })
    }

    companion object {
        private const val PLAY_STORE_SUBSCRIPTION_DEEP_LINK_URL =
            "https://play.google.com/store/account/subscriptions?sku=%s&package=%s"

        @JvmStatic
        fun safedk_Fragment_startActivity(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}
