/*
 * Shows a full-screen, non-cancelable subscription upgrade dialog: an auto-scrolling features
 * pager, three package slots and an upgrade button that starts the billing flow for the selected
 * SKU. onViewCreated fills the slots right away if the payment manager already has SKU details.
 * Otherwise it calls init and shows a progress overlay until a GoogleSubscriptionInitializedEvent
 * arrives over EventBus, which is subscribed only between onStart and onStop. The current choice
 * lives in selectedSkuDetails, and skuDetailsList is reordered so its indices match slotsList.
 * Closing posts SubscriptionBuyCanceled, while a SubscriptionBoughtEvent dismisses the dialog and
 * opens the congrats dialog.
 */
package com.evverel.payment.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.BidiFormatter
import android.text.format.DateUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.SkuDetails
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.ViewPagerAdapter
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.storage.LocalStorage
import com.evverel.core.view.SlowScrollingViewPager
import com.evverel.core.view.SubscriptionPackage
import com.evverel.eventbus.events.GoogleSubscriptionInitializedEvent
import com.evverel.eventbus.events.SubscriptionBoughtEvent
import com.evverel.eventbus.events.SubscriptionBuyCanceled
import com.evverel.extensions.setVisible
import com.evverel.payment.PaymentManager
import com.evverel.payment.ui.SubscriptionFeaturesCardPageAdapter
import com.evverel.payment.ui.openaction.SubscriptionVipCongratsDialogOpenAction
import com.evverel.preview.UrlPreviewActivity
import com.evverel.user.UserManager
import com.evverel.util.LinkBuilderHelper
import com.evverel.util.TypefaceUtils
import com.google.android.material.tabs.TabLayout
import com.klinker.android.link_builder.Link
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class SubscriptionUpgradeDialog : DialogFragment() {
    //di
    internal val localStorage: LocalStorage by inject()
    private val paymentManager: PaymentManager by inject()
    private val userManager: UserManager by inject()
    private val biEventTracker: ActionTrackerBI by inject()
    /**
     * Evaluated once, from the configuration flag alone, so it can read "premium_sub_trial" even
     * when isFreeTrialEnabled() is false because the user has no trial available.
     */
    private val trackingScreenName by lazy {
        if (AppConfiguration.instance().isSubscriptionFreeTrialEnabled) "premium_sub_trial" else "premium_sub"
    }

    //params
    private var preselectedSkuId: String? = null
    /**
     * Must be present in the arguments, because onCreate reads it with a non-null assertion and
     * throws if it is missing.
     */
    private lateinit var trackingSrc: String

    //data
    private var skuDetailsList: MutableList<SkuDetails> = mutableListOf()
    private var slotsList: List<SubscriptionPackage> = mutableListOf()
    private var selectedSkuDetails: SkuDetails? = null

    //views
    private lateinit var viewPager: SlowScrollingViewPager
    private lateinit var pageAdapter: ViewPagerAdapter
    private lateinit var slot1: SubscriptionPackage
    private lateinit var slot2: SubscriptionPackage
    private lateinit var slot3: SubscriptionPackage
    private lateinit var upgradeBtn: Button
    private lateinit var subscriptionPogressBarRoot: View
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; it only carries the pager auto-scroll runnable.
     */
    val autoScrollHandler: Handler = Handler()
    private lateinit var topDescription: TextView
    private lateinit var bottomDescription: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackingSrc = arguments?.getString(TRACKING_SRC_KEY)!!
        preselectedSkuId = arguments?.getString(PRE_SELECTED_SKU_KEY)
    }

    companion object {
        private const val TRACKING_SRC_KEY = "tracking_src"
        private const val PRE_SELECTED_SKU_KEY = "preselected_sku_id"

        /**
         * A non-null preselectedSkuId makes fillSlots select that SKU and start the purchase flow
         * at once, without a tap.
         */
        fun newInstance(trackingSrc: String, preselectedSkuId: String?): SubscriptionUpgradeDialog {
            val subscriptionUpgradeDialog = SubscriptionUpgradeDialog()
            val args = Bundle().apply {
                putString(TRACKING_SRC_KEY, trackingSrc)
                putString(PRE_SELECTED_SKU_KEY, preselectedSkuId)
            }
            subscriptionUpgradeDialog.arguments = args
            return subscriptionUpgradeDialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_subscription_upgrade, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Non-cancelable, so neither the back key nor an outside touch closes the dialog by
        // itself; handleBackPress does the closing so that the cancel event and tracking also
        // happen.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        handleBackPress()
        applyLayout(view)
        // Before init finishes the slots stay empty; the GoogleSubscriptionInitializedEvent
        // handler later calls fillSlots and hides the progress overlay.
        if (paymentManager.isGoogleSubscriptionsInitialized) {
            fillSlots()
        } else {
            paymentManager.init()
            showProgress()
        }
        trackDialogShow()
    }

    private fun trackDialogShow() {
        biEventTracker.trackDialogShow(trackingScreenName, trackingSrc)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Drops every pending auto-scroll post, so the self-reposting runnable stops once the
        // dialog is gone.
        autoScrollHandler.removeCallbacksAndMessages(null)
    }

    private fun handleBackPress() {
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (event != null) {
                // Reacts only to ACTION_UP, so one back press cancels once rather than once for
                // the down event and once for the up event.
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    notifySubscriptionBuyCanceled()
                    biEventTracker.sendActionToBI(trackingScreenName, "Close", trackingSrc)
                    dismissAllowingStateLoss()
                }
            }
            false
        }
    }

    /**
     * The popular SKU goes in the middle slot and starts as the selection. The other configured
     * packages, with the popular one filtered out, fill the outer slots and need at least two
     * entries. Example: packages [A, P, B] with popular P filter to [A, B], which gives slot1=A,
     * slot2=P, slot3=B and skuDetailsList [A, P, B]. If any of the three SKUs is missing, no slot
     * is filled and the list keeps the manager's order.
     */
    private fun fillSlots() {
        skuDetailsList = paymentManager.subscriptionsSkuDetailsList
        val popularSubscription = AppConfiguration.instance().popularSubscription
        selectedSkuDetails = skuDetailsList.find { it.sku == popularSubscription }
        val subscriptionPackages = AppConfiguration.instance().subscriptionPackages.filter { it != popularSubscription }
        val sub20 = skuDetailsList.find { it.sku == subscriptionPackages[1] }
        val sub500 = skuDetailsList.find { it.sku == subscriptionPackages[0] }
        if (selectedSkuDetails != null && sub20 != null && sub500 != null) {
            slot1.applySkuDetails(sub500)
            slot2.applySkuDetails(selectedSkuDetails!!)
            slot3.applySkuDetails(sub20)
            skuDetailsList.clear()
            skuDetailsList.add(sub500)
            skuDetailsList.add(selectedSkuDetails!!)
            skuDetailsList.add(sub20)
        }
        // When free trial is enabled this dereferences selectedSkuDetails, so the popular SKU must
        // have been found by now.
        updateTopDescriptionIfNeed()
        if (preselectedSkuId != null) {
            // If the preselected SKU is not in the list, the method returns and the popular SKU
            // stays selected with no purchase started.
            val preselectedSkuDetails = skuDetailsList.find { it.sku == preselectedSkuId } ?: return
            selectedSkuDetails = preselectedSkuDetails
            updateSelectionForPackages()
            updateTopDescriptionIfNeed()
            // Runs the same click listener as a tap, which tracks "Upgrade" and starts the
            // purchase for the preselected SKU.
            upgradeBtn.callOnClick()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Events are delivered only while the dialog is started; the subscriptions are not sticky,
        // so events posted while it is stopped are not replayed.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun applyLayout(view: View) {
        pageAdapter = SubscriptionFeaturesCardPageAdapter(childFragmentManager)
        viewPager = view.findViewById(R.id.subscriptionUpgradeViewPager)
        if (BidiFormatter.getInstance().isRtlContext) {
            // Mirrors the pager horizontally in right-to-left contexts so the swipe direction
            // follows the layout direction.
            viewPager.rotationY = 180f
        }
        // Slow 1000 ms page animation for auto-scroll; the first touch drops it to 150 ms for
        // manual swipes.
        viewPager.setScrollDuration(1000)
        viewPager.adapter = pageAdapter
        makeAutoScrollForViewPager()
        val subscriptionUpgradeTabLayout = view.findViewById<TabLayout>(R.id.subscriptionUpgradeTabLayout)
        subscriptionUpgradeTabLayout.setupWithViewPager(viewPager, true)
        upgradeBtn = view.findViewById(R.id.subscriptionUpgradeActionBtn)
        if (isFreeTrialEnabled()) {
            upgradeBtn.text = getString(R.string.subscription_button_lets_go)
        }
        upgradeBtn.setOnClickListener {
            biEventTracker.sendActionToBI(trackingScreenName, "Upgrade", trackingSrc)
            // Needs a selection: the non-null assertion throws if selectedSkuDetails is still
            // null, for example before the slots were filled.
            paymentManager.initiatePurchaseFlow(requireActivity(), selectedSkuDetails?.sku!!, purchaseResultTrackingScreenName, trackingSrc)
        }
        val subscriptionUpgradeCloseBtn = view.findViewById<AppCompatImageView>(R.id.subscriptionUpgradeCloseBtn)
        subscriptionUpgradeCloseBtn.setOnClickListener {
            dismissAllowingStateLoss()
            notifySubscriptionBuyCanceled()
            biEventTracker.sendActionToBI(trackingScreenName, "Close", trackingSrc)
        }
        setupTermsPrivacyBlock(view)
        setupSubscriptionPackagesBlocks(view)
        setupDescriptions(view)
        subscriptionPogressBarRoot = view.findViewById(R.id.subscriptionPogressBarRoot)
    }

    /**
     * Maps the dialog's screen name to the name passed to the purchase flow for tracking the
     * result.
     */
    private val purchaseResultTrackingScreenName: String
        get() = when (trackingScreenName) {
            "premium_sub" -> {
                "google_popup_sub"
            }
            "premium_sub_trial" -> {
                "google_popup_sub_trial"
            }
            else -> ""
        }

    private fun setupSubscriptionPackagesBlocks(view: View) {
        slot1 = view.findViewById(R.id.subscriptionUpgradePackage1)
        slot2 = view.findViewById(R.id.subscriptionUpgradePackage2)
        slot3 = view.findViewById(R.id.subscriptionUpgradePackage3)
        slot1.setFreeTrialEnabled(isFreeTrialEnabled())
        slot2.setFreeTrialEnabled(isFreeTrialEnabled())
        slot3.setFreeTrialEnabled(isFreeTrialEnabled())
        slot1.setOnSubscriptionSelectedListener(subscriptionSelectedListener)
        slot2.setOnSubscriptionSelectedListener(subscriptionSelectedListener)
        slot3.setOnSubscriptionSelectedListener(subscriptionSelectedListener)
        // This order must match the order of skuDetailsList, because updateSelectionForPackages
        // pairs the two by index.
        slotsList = mutableListOf(slot1, slot2, slot3)
    }

    /**
     * True only when both the global trial flag and the current user's trial availability are set.
     */
    private fun isFreeTrialEnabled() = (AppConfiguration.instance().isSubscriptionFreeTrialEnabled && userManager.user.isFreeTrialAvailable)

    private fun updateSelectionForPackages() {
        // Matches by equals; with list [A, P, B] and B selected, the index is 2, so only slot3
        // becomes active, while a SKU not in the list gives -1 and no slot is active.
        val selectedPosition = skuDetailsList.indexOf(selectedSkuDetails)
        slotsList.forEachIndexed { index, slot ->
            slot.setActive(selectedPosition == index)
        }
    }

    private fun updateTopDescriptionIfNeed() {
        if (isFreeTrialEnabled()) {
            // An empty freeTrialPeriod means the SKU has no trial, so the generic note is shown
            // instead of the trial length and price.
            topDescription.text = if (selectedSkuDetails!!.freeTrialPeriod.isNotEmpty()) {
                val trialDaysPeriodValue = SubscriptionUtils.getTrialDaysPeriodValue(selectedSkuDetails!!)
                val price = SubscriptionUtils.getPrice(selectedSkuDetails!!)
                val formattedPriceWithCurrency = SubscriptionUtils.getFormattedPriceWithCurrency(
                    price,
                    SubscriptionUtils.getCurrency(selectedSkuDetails!!)
                )
                getString(R.string.subscription_trial_monthly_note, trialDaysPeriodValue, formattedPriceWithCurrency)
            } else {
                getString(R.string.subscription_trial_7_days_3_month_note)
            }
        }
    }

    private fun setupDescriptions(view: View) {
        topDescription = view.findViewById(R.id.subscriptionDescriptionTop)
        bottomDescription = view.findViewById(R.id.subscriptionDescriptionBottom)
        // Exactly one of the two descriptions is visible, picked by the same trial check used for
        // the top text.
        topDescription.setVisible(isFreeTrialEnabled())
        bottomDescription.setVisible(!isFreeTrialEnabled())
    }

    /**
     * Shared by all three slots; it records the chosen SKU's subscriptionPeriod as the tracked
     * action name.
     */
    private val subscriptionSelectedListener = object : SubscriptionPackage.OnSubscriptionSelectedListener {
        override fun onSelected(skuDetails: SkuDetails) {
            selectedSkuDetails = skuDetails
            updateSelectionForPackages()
            updateTopDescriptionIfNeed()
            biEventTracker.sendActionToBI(trackingScreenName, skuDetails.subscriptionPeriod, trackingSrc)
        }
    }

    private fun setupTermsPrivacyBlock(view: View) {
        val subscriptionUpgradeTerms = view.findViewById<AppCompatTextView>(R.id.subscriptionUpgradeTerms)
        val subscriptionUpgradeTermsTitle = getString(R.string.subscription_trial_terms)
        val termsLink = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD).getLink(
            view.context,
            subscriptionUpgradeTermsTitle
        )
        // The clickable title opens the terms URL resource in the user's stored language.
        LinkBuilderHelper.getInstance().applyLinks(subscriptionUpgradeTerms, object : Link.OnClickListener {
            override fun onClick(clickedText: String) {
                UrlPreviewActivity.openUrlInLanguage(view.context, R.string.preferenceTermsRedirectUrl, localStorage.userLanguage)
            }
        }, termsLink)
        val subscriptionUpgradePrivacy = view.findViewById<AppCompatTextView>(R.id.subscriptionUpgradePrivacy)
        val subscriptionUpgradePrivacyTitle = getString(R.string.subscription_privacy_policy_link)
        val privacyLink = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD).getLink(
            view.context,
            subscriptionUpgradePrivacyTitle
        )
        // Works like the terms block, but opens the privacy policy URL.
        LinkBuilderHelper.getInstance().applyLinks(subscriptionUpgradePrivacy, object : Link.OnClickListener {
            override fun onClick(clickedText: String) {
                UrlPreviewActivity.openUrlInLanguage(view.context, R.string.preferencePrivacyRedirectUrl, localStorage.userLanguage)
            }
        }, privacyLink)
    }

    fun makeAutoScrollForViewPager() {
        var currentPage = 0
        val runnable: Runnable = object : Runnable {
            override fun run() {
                // Fires every 3 seconds, and the first post runs immediately. With 3 pages,
                // currentPage 0, 1, 2, 3 gives i = 0, 1, 2, 0. Each return to page 0 jumps without
                // animation because smooth scroll is i > 0. The adapter count must be nonzero for
                // the modulo.
                val i = currentPage++ % pageAdapter.count
                viewPager.setCurrentItem(i, i > 0)
                autoScrollHandler.postDelayed(this, DateUtils.SECOND_IN_MILLIS * 3)
            }
        }
        // Auto scrolling stops once the user touches the pager
        viewPager.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                // Removes only the pending post; returning false below leaves the touch to the
                // pager, and later touches repeat the removal with no further effect.
                autoScrollHandler.removeCallbacks(runnable)
                viewPager.setScrollDuration(150)
            }
            false
        }
        autoScrollHandler.post(runnable)
    }

    /**
     * Delivered on the main thread because the handler updates slot views and the progress
     * overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoogleSubscriptionInitializedEvent) {
        fillSlots()
        hideProgress()
    }

    /**
     * No thread mode is given, so this runs on the thread that posted the event.
     */
    @Subscribe
    fun onEvent(event: SubscriptionBoughtEvent) {
        dismissAllowingStateLoss()
        // Passes along whether the purchase was a free trial, so the congrats dialog can use that.
        val vipCongratsDialogOpenAction = SubscriptionVipCongratsDialogOpenAction(userManager.user.avatarThumbUrl, event.isFreeTrialPurchase)
        vipCongratsDialogOpenAction.execute(requireActivity())
    }

    private fun showProgress() {
        subscriptionPogressBarRoot.setVisible(true)
    }

    private fun hideProgress() {
        subscriptionPogressBarRoot.setVisible(false)
    }

    fun notifySubscriptionBuyCanceled() {
        // Posts to the default bus for any other subscriber; this dialog has no handler for the
        // event.
        EventBus.getDefault().post(SubscriptionBuyCanceled())
    }
}
