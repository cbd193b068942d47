/*
 * Builds the subscription settings page: the manage section and three plan buttons are filled from
 * the purchase state held by PaymentManager. onCreatePreferences stores the hosting
 * SettingsActivity, which must happen before onCreateView because the button labels and the Play
 * Store link both read it. onCreateView inflates the layout and wires it at once through
 * loadLayout. The manage button opens the Play Store subscription page, and each plan button
 * starts a change of billing period for the current purchase.
 */
package com.evverel.settings.preferences

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.evverel.R
import com.evverel.core.fragment.BasePagePreferenceFragment
import com.evverel.extensions.setVisible
import com.evverel.payment.PaymentManager
import com.evverel.payment.ui.dialog.SubscriptionUtils
import com.evverel.settings.SettingsActivity
import org.koin.android.ext.android.getKoin
import java.util.Locale

class SubscriptionPreference : BasePagePreferenceFragment() {

    private lateinit var activity: SettingsActivity

    /**
     * Resolved from the Koin root scope on first use, which is the first loadLayout call, so no
     * lookup happens until the view is built.
     */
    private val paymentManager : PaymentManager by lazy{
        getKoin().rootScope.get<PaymentManager>(PaymentManager::class,
                null,
                null)
    }

    companion object {
        private const val PLAY_STORE_SUBSCRIPTION_DEEP_LINK_URL =
                "https://play.google.com/store/account/subscriptions?sku=%s&package=%s"
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Setting this here is what lets loadLayout, onResume and openGooglePlaySubscriptions use
        // activity later.
        activity = lifecycleActivity as SettingsActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the fragment machinery adds the returned view; its buttons are
        // wired before it is returned.
        return inflater.inflate(R.layout.preference_setting_subscription, container, false).also {
            loadLayout(it)
        }
    }

    override fun onResume() {
        super.onResume()

        activity.setTitle(R.string.subscription_settings_title)
    }

    /**
     * Buttons are bound by fixed index 0, 1 and 2, so subscriptionsSkuDetailsList must hold at
     * least three entries or indexing throws.
     */
    private fun loadLayout(view: View) {
        paymentManager.run {
            val subscriptionsSkuDetailsList = subscriptionsSkuDetailsList
            val latestSubscription = latestSubscription
            val manageSubscriptionRoot = view.findViewById<View>(R.id.manageSubscriptionRoot)

            setupManageSubscriptions(manageSubscriptionRoot, latestSubscription)

            val subscriptionOptionButton1 = view.findViewById<Button>(R.id.subscriptionSettingsOptionBtn1)
            val subscriptionOptionButton2 = view.findViewById<Button>(R.id.subscriptionSettingsOptionBtn2)
            val subscriptionOptionButton3 = view.findViewById<Button>(R.id.subscriptionSettingsOptionBtn3)

            setupSubscriptionButton(subscriptionOptionButton1, subscriptionsSkuDetailsList[0], latestSubscription)
            setupSubscriptionButton(subscriptionOptionButton2, subscriptionsSkuDetailsList[1], latestSubscription)
            setupSubscriptionButton(subscriptionOptionButton3, subscriptionsSkuDetailsList[2], latestSubscription)
        }
    }

    /**
     * With no purchase the whole section is hidden; otherwise the manage button deep-links using
     * the purchase's first SKU.
     */
    private fun setupManageSubscriptions(manageSubscriptionRoot: View, latestSubscription: Purchase?) {
        if (latestSubscription != null) {
            manageSubscriptionRoot.setVisible(true)

            val manageSubscriptionBtn = manageSubscriptionRoot.findViewById<Button>(R.id.subscriptionSettingsManageBtn)

            manageSubscriptionBtn.setOnClickListener { openGooglePlaySubscriptions(latestSubscription.skus[0]) }
        } else {
            manageSubscriptionRoot.setVisible(false)
        }
    }

    private fun setupSubscriptionButton(button: Button, skuDetails: SkuDetails, latestSubscription: Purchase?) {
        // If the period value is "1" and the period name is "month", the label text is "1 MONTH",
        // upper-cased in the default locale.
        val textButton = buildString {
            append(SubscriptionUtils.getFormattedPeriodValue(skuDetails).toUpperCase(Locale.getDefault()))
            append(" ")
            append(SubscriptionUtils.getFormattedPeriodName(skuDetails, activity).toUpperCase(Locale.getDefault()))
        }

        button.text = getString(R.string.subscription_settings_options_button, textButton)

        button.setOnClickListener {
            // The chosen SkuDetails is captured per button, so each button switches to its own
            // plan from latestSubscription.
            paymentManager.initializePurchaseFlowChangeBillingPeriod(lifecycleActivity as Activity, latestSubscription!!, skuDetails)
        }
    }

    private fun openGooglePlaySubscriptions(sku: String) {
        // The first %s takes the SKU and the second takes the app's package name, in that order.
        val url = String.format(PLAY_STORE_SUBSCRIPTION_DEEP_LINK_URL, sku, activity.packageName)
        startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) })
    }
}
