/*
 * Shows a dialog offering three coin packages from the payment manager's SKU list. When remote
 * configuration enables it, the dialog also shows a rewarded-video row. onCreate reads the screen
 * name stored by newInstance, then onViewCreated fills the rows and wires each package row to a
 * listener that starts the purchase, logs a BI action and dismisses. Rewarded-video clicks go to a
 * presenter, which reports back through the contract callbacks below (reward granted, no video,
 * errors, daily limit). The screen name also picks the dialog title and the screen name sent with
 * the purchase result.
 */
package com.evverel.payment.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.SkuDetails
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.storage.LocalStorage
import com.evverel.earn.coins.CoinsSaleRewardedVideoContract
import com.evverel.earn.coins.CoinsSaleRewardedVideoFinishDialogOpenAction
import com.evverel.earn.coins.CoinsSaleRewardedVideoPresenter
import com.evverel.extensions.isActive
import com.evverel.extensions.setVisible
import com.evverel.payment.PaymentManager
import com.evverel.user.UserManager
import android.content.DialogInterface
import org.koin.android.ext.android.inject

class CoinSaleDialog : DialogFragmentWithProgress(), CoinsSaleRewardedVideoContract.View {

    /**
     * Set in onCreate and read by every listener and callback, so it is valid only after onCreate
     * has run.
     */
    private lateinit var trackingScreenName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is mandatory: a dialog created without newInstance, or with its arguments
        // dropped, fails here with NullPointerException.
        trackingScreenName = arguments?.getString(TRACKING_SCREEN_NAME) ?: throw NullPointerException()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.dialog_coin_sale, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initRewardedVideoIfNeed()
    }

    private fun initUI() {
        // Indexes 0 to 2 are read, so the list must hold at least three details when the view is
        // created; rows follow list position, not SKU id.
        val skuList: List<SkuDetails> = paymentManager.skuDetailsList
        val item1 = skuList[0]
        val item2 = skuList[1]
        val item3 = skuList[2]

        // Product titles end with " (<app name>)", keep only the part before it
        val item1Description = item1.title.substring(0, item1.title.indexOf(" ("))
        val item2Description = item2.title.substring(0, item2.title.indexOf(" ("))
        val item3Description = item3.title.substring(0, item3.title.indexOf(" ("))

        // Every button label uses the same string resource with the shortened title, the emoji
        // constant and the store-formatted price.
        requireView().findViewById<AppCompatTextView>(R.id.coinSaleDialogBtn1).text = getString(R.string.gp_dlg_purchase_button_text,
                item1Description, EmojiFire, item1.price)

        requireView().findViewById<AppCompatTextView>(R.id.coinSaleDialogBtn2).text = getString(R.string.gp_dlg_purchase_button_text,
                item2Description, EmojiFire, item2.price)

        requireView().findViewById<AppCompatTextView>(R.id.coinSaleDialogBtn3).text = getString(R.string.gp_dlg_purchase_button_text,
                item3Description, EmojiFire, item3.price)

        // The second argument is only the BI label; the purchase uses the SKU id, so row 1 logs
        // "250" whatever item 0 actually sells.
        requireView().findViewById<LinearLayout>(R.id.coinSaleRow1).setOnClickListener(SlotClickListener(item1.sku, "250"))
        requireView().findViewById<LinearLayout>(R.id.coinSaleRow2).setOnClickListener(SlotClickListener(item2.sku, "1000"))
        requireView().findViewById<LinearLayout>(R.id.coinSaleRow3).setOnClickListener(SlotClickListener(item3.sku, "5000"))

        requireView().findViewById<AppCompatTextView>(R.id.coinSaleTitle).setText(getTitleResId())
    }

    /**
     * With the flag off the row keeps its layout default and gets no presenter or listener.
     */
    private fun initRewardedVideoIfNeed() {
        if (AppConfiguration.instance().isRewardVideoOnCoinsSalePopupEnabled) {
            requireView().findViewById<LinearLayout>(R.id.rewardedVideoRow).setVisible(true)
            val presenter = CoinsSaleRewardedVideoPresenter(this, trackingScreenName,
                    userManager, localStorage = localStorage)
            // Loading starts before the click listener is attached, and the presenter is
            // referenced only by that listener.
            presenter.tryInitRewardedVideo(resources.getStringArray(R.array.rewardedVideoSources))

            requireView().findViewById<LinearLayout>(R.id.rewardedVideoRow).setOnClickListener(RewardedVideoClickListener(presenter))
            // The title shows the configured coins per video, e.g. a value of 10 is passed as the
            // string "10".
            requireView().findViewById<AppCompatTextView>(R.id.rewardedVideoTitle).text = getString(R.string.gp_dlg_watch_video_incentive,
                    AppConfiguration.instance().coinsCountPerRewardVideo.toString(), EmojiFire)
        }
    }

    private val userManager: UserManager by inject()
    private val paymentManager: PaymentManager by inject()
    private val biActionTracker: ActionTrackerBI by inject()
    private val localStorage: LocalStorage by inject()

    private inner class SlotClickListener (private val packageId: String, private val trackingLabel: String) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The purchase flow needs the host activity, so a click on a detached fragment throws;
            // the result screen name comes from the mapping below.
            paymentManager.initiatePurchaseFlow(activity ?: throw NullPointerException(), packageId,
                    getPurchaseResultTrackingScreenName())
            biActionTracker.sendActionToBI(trackingScreenName, trackingLabel)
            // The dialog closes right after starting the flow, without waiting for the purchase
            // result.
            dismiss()
        }
    }

    private inner class RewardedVideoClickListener(private val rewardedVideoPresenter: CoinsSaleRewardedVideoPresenter) : View.OnClickListener {

        override fun onClick(v: View?) {
            biActionTracker.sendActionToBI(trackingScreenName, "Watch_Ad")
            rewardedVideoPresenter.onWatchVideoAdItemClick()
        }
    }

    /**
     * Maps each known entry screen to its purchase-result screen, e.g. "buy_coins_market" gives
     * "google_popup_market"; any other name gives an empty string.
     */
    private fun getPurchaseResultTrackingScreenName() : String =
            when(trackingScreenName) {
                "buy_coins_secret_answer" -> "google_popup_secret_answer"
                "buy_coins_market" -> "google_popup_market"
                "buy_coins_LB_desc" -> "google_popup_LB_desc"
                "buy_coins_reward" -> "google_popup_reward"
                "buy_coins_wallet" -> "google_popup_wallet"
                else -> ""
            }

    private fun getTitleResId(): Int {
        // Only these two entry screens use the body text as title; every other screen gets the
        // generic purchase title.
        return if (trackingScreenName == "buy_coins_secret_answer" ||
                trackingScreenName == "buy_coins_reward") {
            R.string.buy_coins_body
        } else {
            R.string.gp_dlg_purchase_title
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs only on cancel by back press or outside touch; the dismiss() after a purchase click
        // does not reach here, so no "Cancel" is logged then.
        biActionTracker.sendActionToBI(trackingScreenName, "Cancel")
        super.onCancel(dialog)
    }

    override fun onCoinsRewarded() {
        val activityToLaunchAction = context
        // The follow-up dialog needs a FragmentActivity; with any other or a null context nothing
        // opens and this dialog stays open.
        if (activityToLaunchAction is FragmentActivity) {
            CoinsSaleRewardedVideoFinishDialogOpenAction(trackingScreenName).execute(activityToLaunchAction)
            // The state-loss variant lets the dismissal go through even after the host has saved
            // its state, where plain dismiss() would throw.
            dismissAllowingStateLoss()
        }
    }

    override fun onNoVideoError() {
        // Toasts appear only while isActive() holds, so callbacks arriving after that show
        // nothing.
        if (isActive()) {
            Toast.makeText(context, R.string.gp_dlg_no_watch_video_error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showError(@StringRes message: Int) {
        if (isActive()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showDailyLimitReachedError() {
        if (isActive()) {
            Toast.makeText(context, getString(R.string.gp_dlg_daily_limit_reached_incentive, EmojiFire), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val TRACKING_SCREEN_NAME = "tracking_screen_name"
        private const val EmojiFire = "\ud83d\udd25"

        /**
         * Stores the screen name in the arguments so onCreate can read it back, including after
         * the fragment is recreated.
         */
        fun newInstance(trackingScreenName: String) = CoinSaleDialog().apply {
            arguments = Bundle().apply {
                putString(TRACKING_SCREEN_NAME, trackingScreenName)
            }
        }
    }
}
