/*
 * Shows a full-screen, non-cancelable dialog that offers three subscription packages, with the
 * configured popular one in the middle slot, above an auto-scrolling pager of feature cards. After
 * the layout is built, the slots are filled right away if PaymentManager already has product
 * details. Otherwise the dialog starts PaymentManager initialization and shows a progress overlay
 * until a GoogleSubscriptionInitializedEvent arrives; EventBus delivers it only between onStart
 * and onStop. Tapping a slot updates the shared selection, the slot highlight and the trial note,
 * and the upgrade button buys that selection. Closing posts SubscriptionBuyCanceled, while a
 * SubscriptionBoughtEvent dismisses the dialog and opens a congratulations dialog.
 */
package com.evverel.features.purchases.ui.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.BidiFormatter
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
import com.android.billingclient.api.ProductDetails
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.adapter.ViewPagerAdapter
import com.evverel.core.eventbus.events.GoogleSubscriptionInitializedEvent
import com.evverel.core.eventbus.events.SubscriptionBoughtEvent
import com.evverel.core.eventbus.events.SubscriptionBuyCanceled
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import com.evverel.core.view.SlowScrollingViewPager
import com.evverel.core.view.SubscriptionPackage
import com.evverel.extensions.setVisible
import com.evverel.features.purchases.PaymentManager
import com.evverel.features.purchases.ui.SubscriptionFeaturesCardPageAdapter
import com.evverel.features.purchases.ui.openaction.SubscriptionVipCongratsDialogOpenAction
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.links.LinkBuilderHelper
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class SubscriptionUpgradeDialog : DialogFragment() {

    companion object {
        private const val TRACKING_ACTION_CLOSE = "Close"
        private const val TRACKING_ACTION_UPGRADE = "Upgrade"
        private const val EXTRA_TRACKING_SRC = "tracking_src"
        private const val EXTRA_PRESELECTED_SKU_ID = "preselected_sku_id"

        /**
         * Both values go into the arguments bundle that onCreate reads back. A null
         * preselectedSkuId means the dialog only offers the packages and does not start a purchase
         * by itself.
         */
        @JvmStatic
        fun newInstance(trackingSrc: String, preselectedSkuId: String? = null) =
                SubscriptionUpgradeDialog().apply {
                    arguments = Bundle().apply {
                        putString(EXTRA_TRACKING_SRC, trackingSrc)
                        putString(EXTRA_PRESELECTED_SKU_ID, preselectedSkuId)
                    }
                }
    }

    /**
     * Set in applyLayout, which runs from onViewCreated, so this must not be read before the view
     * exists.
     */
    internal lateinit var pageAdapter: ViewPagerAdapter

    internal lateinit var viewPager: SlowScrollingViewPager
    private lateinit var upgradeBtn: Button
    private lateinit var topDescription: TextView
    private lateinit var bottomDescription: TextView
    private lateinit var slot1: SubscriptionPackage
    private lateinit var slot2: SubscriptionPackage
    private lateinit var slot3: SubscriptionPackage
    private lateinit var subscriptionPogressBarRoot: View
    private lateinit var trackingSrc: String
    /**
     * When this matches a product shown in a slot, fillSlots selects it and starts the purchase
     * flow at once.
     */
    private var preselectedSkuId: String? = null
    /**
     * Holds the popular product after fillSlots, then whatever slot the user tapped. The upgrade
     * click and updateTopDescriptionIfNeed dereference it with !!, so both need a non-null value
     * here.
     */
    private var selectedProductDetails: ProductDetails? = null

    private val localStorage: LocalStorage by inject()
    private val paymentManager: PaymentManager by inject()
    private val userManager: UserManager by inject()
    private val biEventTracker: ActionTrackerBI by inject()

    /**
     * Checks only the configuration flag, unlike isFreeTrialEnabled, which also needs the user's
     * trial to be available. The value is also mapped to the purchase-result name in
     * getPurchaseResultTrackingScreenName.
     */
    private val trackingScreenName: String by lazy {
        if (AppConfiguration.instance().isSubscriptionFreeTrialEnabled) {
            "premium_sub_trial"
        } else {
            "premium_sub"
        }
    }

    /**
     * Once fillSlots finds all three products, this holds them in slot order, so an index here
     * matches the same index in slotsList.
     */
    private var productDetailsList: MutableList<ProductDetails> = ArrayList()
    private var slotsList = mutableListOf<SubscriptionPackage>()

    /**
     * Runs the auto-scroll runnable. onDismiss clears it so the runnable stops rescheduling
     * itself.
     */
    val autoScrollHandler = Handler()

    /**
     * One listener instance is shared by all three slots, so any tap goes through the same path:
     * selection, highlight, trial note, then tracking.
     */
    private val subscriptionSelectedListener = object: SubscriptionPackage.OnSubscriptionSelectedListener {
        override fun onSelected(productDetails: ProductDetails) {
            selectedProductDetails = productDetails
            updateSelectionForPackages()
            updateTopDescriptionIfNeed()

            biEventTracker.sendActionToBI(
                trackingScreenName,
                SubscriptionUtils.getSubscriptionPeriod(productDetails),
                trackingSrc
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws when the fragment was created without the tracking source, so instances
        // should come from newInstance.
        trackingSrc = arguments?.getString(EXTRA_TRACKING_SRC)!!
        preselectedSkuId = arguments?.getString(EXTRA_PRESELECTED_SKU_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_subscription_upgrade, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.apply {
            // Outside touches and the default back handling no longer dismiss the dialog, so
            // closing depends on the close button and the key listener below.
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        }

        handleBackPress()

        applyLayout(view)

        // If initialization is still pending, the onEvent handler for
        // GoogleSubscriptionInitializedEvent later fills the slots and hides the progress overlay.
        if (paymentManager.isGoogleSubscriptionsInitialized()) {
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
        autoScrollHandler.removeCallbacksAndMessages(null)
    }

    private fun handleBackPress() {
        // Only the ACTION_UP of the back key closes the dialog, so one press closes it once and
        // not also on ACTION_DOWN. The listener returns false, so the key event is never marked as
        // consumed.
        dialog?.setOnKeyListener { _: DialogInterface?, keyCode: Int,
                                   event: KeyEvent? ->
            if (event != null) {
                if (event.action == KeyEvent.ACTION_UP &&
                        keyCode == KeyEvent.KEYCODE_BACK) {
                    notifySubscriptionBuyCanceled()
                    biEventTracker.sendActionToBI(
                        trackingScreenName,
                        TRACKING_ACTION_CLOSE,
                        trackingSrc
                    )
                    dismissAllowingStateLoss()
                }
            }
            false
        }
    }

    private fun fillSlots() {
        productDetailsList = paymentManager.subscriptionsProductDetailsList
        val popularSubscription = AppConfiguration.instance().getPopularSubscription()

        // Stays null if no loaded product matches the configured popular id.
        selectedProductDetails = productDetailsList.firstOrNull { productDetails ->
            productDetails.productId == popularSubscription
        }

        val subscriptionPackages = AppConfiguration.instance().getSubscriptionPackages()
        // Example: packages [A, B, C] with popular B leave [A, C], giving slots A, B, C. Index 1
        // below throws IndexOutOfBoundsException when fewer than two non-popular packages remain.
        val subscriptions = subscriptionPackages.filter { it != popularSubscription }

        val first = productDetailsList.firstOrNull { it.productId == subscriptions[0] }
        val second = selectedProductDetails
        val third = productDetailsList.firstOrNull { it.productId == subscriptions[1] }

        // The popular subscription is shown in the middle slot
        if (first != null && second != null && third != null) {
            slot1.applySkuDetails(first)
            slot2.applySkuDetails(second)
            slot3.applySkuDetails(third)

            // The list is rebuilt in slot order so that updateSelectionForPackages can highlight a
            // slot by list index.
            productDetailsList.clear()
            productDetailsList.add(first)
            productDetailsList.add(second)
            productDetailsList.add(third)
        }

        updateTopDescriptionIfNeed()

        // Clicking the button in code sends the same tracking and starts the same purchase flow as
        // a user tap.
        preselectedSkuId?.let { skuId ->
            productDetailsList.firstOrNull { it.productId == skuId }?.let { skuDetails ->
                selectedProductDetails = skuDetails
                updateSelectionForPackages()
                updateTopDescriptionIfNeed()
                upgradeBtn.callOnClick()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Events posted while the dialog is stopped are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun applyLayout(view: View) {
        pageAdapter = SubscriptionFeaturesCardPageAdapter(childFragmentManager)

        viewPager = view.findViewById(R.id.subscriptionUpgradeViewPager)

        val bidi = BidiFormatter.getInstance()
        if (bidi.isRtlContext) {
            // Mirrors the pager horizontally in right-to-left contexts.
            viewPager.rotationY = 180f
        }
        // The slow 1000 ms page animation is used for auto-scrolling. The touch listener lowers it
        // to 150 ms once the user takes over.
        viewPager.scrollDuration = 1000
        viewPager.adapter = pageAdapter
        makeAutoScrollForViewPager()

        val tabLayout: TabLayout = view.findViewById(R.id.subscriptionUpgradeTabLayout)
        tabLayout.setupWithViewPager(viewPager, true)

        upgradeBtn = view.findViewById(R.id.subscriptionUpgradeActionBtn)
        if (isFreeTrialEnabled())
            // Only the button label depends on trial availability; the click action is the same
            // either way.
            upgradeBtn.text = getString(R.string.subscription_button_lets_go)
        upgradeBtn.setOnClickListener {
            biEventTracker.sendActionToBI(
                trackingScreenName,
                TRACKING_ACTION_UPGRADE,
                trackingSrc
            )
            paymentManager.initiatePurchaseFlow(
                requireActivity(),
                selectedProductDetails!!.productId,
                getPurchaseResultTrackingScreenName(),
                trackingSrc
            )
        }

        view.findViewById<AppCompatImageView>(R.id.subscriptionUpgradeCloseBtn).setOnClickListener {
            dismissAllowingStateLoss()
            notifySubscriptionBuyCanceled()
            biEventTracker.sendActionToBI(
                trackingScreenName,
                TRACKING_ACTION_CLOSE,
                trackingSrc
            )
        }

        setupTermsPrivacyBlock(view)
        setupSubscriptionPackagesBlocks(view)
        setupDescriptions(view)

        subscriptionPogressBarRoot = view.findViewById(R.id.subscriptionPogressBarRoot)
    }

    /**
     * Example: "premium_sub_trial" becomes "google_popup_sub_trial". Any other value gives an
     * empty name.
     */
    private fun getPurchaseResultTrackingScreenName() = when (trackingScreenName) {
        "premium_sub" -> "google_popup_sub"
        "premium_sub_trial" -> "google_popup_sub_trial"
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

        slotsList = mutableListOf(slot1, slot2, slot3)
    }

    private fun isFreeTrialEnabled() = AppConfiguration.instance().isSubscriptionFreeTrialEnabled &&
            userManager.user.isFreeTrialAvailable

    private fun updateSelectionForPackages() {
        // indexOf returns -1 when the selection is not among the listed products, and then no slot
        // is set active.
        val index = productDetailsList.indexOf(selectedProductDetails)
        slotsList.forEachIndexed {i, slot -> slot.setActive(index == i)}
    }

    private fun updateTopDescriptionIfNeed() {
        if (isFreeTrialEnabled()) {
            // Trial products get a note built from their trial days and their formatted price with
            // currency. Other products get a fixed note.
            val message = if (SubscriptionUtils.isTrial(selectedProductDetails!!)) {
                val days = SubscriptionUtils.getTrialDaysPeriodValue(selectedProductDetails!!)
                val price = SubscriptionUtils.getPriceValue(selectedProductDetails!!)
                val currency = SubscriptionUtils.getCurrency(selectedProductDetails!!)
                val priceWithCurrency = SubscriptionUtils.getFormattedPriceWithCurrency(price, currency)

                getString(R.string.subscription_trial_monthly_note, days, priceWithCurrency)
            } else {
                getString(R.string.subscription_trial_7_days_3_month_note)
            }
            topDescription.text = message
        }
    }

    private fun setupDescriptions(view: View) {
        topDescription = view.findViewById(R.id.subscriptionDescriptionTop)
        bottomDescription = view.findViewById(R.id.subscriptionDescriptionBottom)

        // At any time exactly one of the two descriptions is visible, chosen by trial
        // availability.
        topDescription.setVisible(isFreeTrialEnabled())
        bottomDescription.setVisible(!isFreeTrialEnabled())
    }

    private fun setupTermsPrivacyBlock(view: View) {
        val termsTextView: AppCompatTextView = view
            .findViewById(R.id.subscriptionUpgradeTerms)
        LinkBuilderHelper.getInstance().applyTermsLinksWhite(termsTextView, localStorage)
        val privacyTextView: AppCompatTextView = view
            .findViewById(R.id.subscriptionUpgradePrivacy)
        LinkBuilderHelper.getInstance().applyPrivacyPolicyLinksWhite(
            privacyTextView,
            localStorage
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    fun makeAutoScrollForViewPager() {
        // Captured by the runnable, so the counter persists across its repeated runs.
        var scrollPosition = 0

        val autoScrollRunnable = object : Runnable {
            override fun run() {
                // With 3 pages the positions go 0, 1, 2, 0, and so on. Position 0 jumps without
                // animation, so the wrap back to the first card is instant rather than a scroll
                // across every page.
                val position = scrollPosition++ % pageAdapter.count
                val withDelay = position > 0
                viewPager.setCurrentItem(position, withDelay)
                // Each run schedules the next one, 3000 ms later, until the callbacks are removed.
                autoScrollHandler.postDelayed(this, 3000)
            }
        }

        // Auto scrolling stops once the user touches the pager
        viewPager.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The first touch cancels every pending auto-scroll for good. Returning false
                // below still lets the pager handle the swipe.
                autoScrollHandler.removeCallbacks(autoScrollRunnable)
                viewPager.scrollDuration = 150
            }
            false
        }

        autoScrollHandler.post(autoScrollRunnable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoogleSubscriptionInitializedEvent) {
        // ThreadMode.MAIN delivers this on the main thread, so the slot views can be updated here.
        fillSlots()
        hideProgress()
    }

    /**
     * With the default thread mode, this runs on whatever thread posted the event. It also needs
     * an attached activity, because requireActivity throws otherwise.
     */
    @Subscribe
    fun onEvent(event: SubscriptionBoughtEvent) {
        dismissAllowingStateLoss()
        SubscriptionVipCongratsDialogOpenAction(
            userManager.user.avatarThumbUrl,
            event.isFreeTrialPurchase
        )
            .execute(this.requireActivity())
    }

    private fun showProgress() {
        subscriptionPogressBarRoot.setVisible(true)
    }

    private fun hideProgress() {
        subscriptionPogressBarRoot.setVisible(false)
    }

    fun notifySubscriptionBuyCanceled() {
        // Posted on every user close, by button or back key, to tell listeners outside this dialog
        // that the user left without buying.
        EventBus.getDefault().post(SubscriptionBuyCanceled())
    }
}
