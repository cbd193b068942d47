/*
 * Shows a dialog offering three coin packages, built from the payment manager's in-app product
 * list, plus a rewarded-video row that appears only when configuration allows it. The screen name
 * passed to newInstance is read back in onCreate and drives the BI labels, the purchase-result
 * screen name and the dialog title. Tapping a package row starts the purchase flow, sends a BI
 * action with that row's fixed label and dismisses the dialog. The view binding exists only
 * between onCreateView and onDestroyView. The rewarded-video presenter reports back through the
 * View contract callbacks, which show toasts or open a finish dialog.
 */
package com.evverel.features.purchases.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.ProductDetails
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import com.evverel.databinding.DialogCoinSaleBinding
import com.evverel.extensions.isActive
import com.evverel.extensions.setVisible
import com.evverel.features.coinsale.CoinsSaleRewardedVideoContract
import com.evverel.features.coinsale.CoinsSaleRewardedVideoFinishDialogOpenAction
import com.evverel.features.coinsale.CoinsSaleRewardedVideoPresenter
import com.evverel.features.purchases.PaymentManager
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.crashreports.CrashlyticsHelper
import org.koin.android.ext.android.inject

/**
 * Dialog with available coin packages
 */
class CoinSaleDialog : DialogFragmentWithProgress(), CoinsSaleRewardedVideoContract.View {
    companion object {
        const val TAG: String = "CoinSaleDialog"

        // constants
        private const val EXTRA_TRACKING_SCREEN_NAME: String = "tracking_screen_name"

        /**
         * Stores the screen name in the arguments bundle so it survives fragment recreation;
         * onCreate reads it back from there.
         */
        @JvmStatic
        fun newInstance(trackingScreenName: String): CoinSaleDialog {
            val args: Bundle = Bundle()

            args.putString(EXTRA_TRACKING_SCREEN_NAME, trackingScreenName)

            val dialog: CoinSaleDialog = CoinSaleDialog()
            dialog.arguments = args
            return dialog
        }
    }

    private val biActionTracker: ActionTrackerBI by inject()
    private val paymentManager: PaymentManager by inject()
    private val userManager: UserManager by inject()
    private val localStorage: LocalStorage by inject()
    private val crashlytics: CrashlyticsHelper by inject()

    // data
    private lateinit var trackingScreenName: String
    /**
     * Nullable backing field for viewBinding; reading viewBinding before onCreateView or after
     * onDestroyView throws a NullPointerException.
     */
    private var _viewBinding: DialogCoinSaleBinding? = null

    // ui
    private val viewBinding: DialogCoinSaleBinding
        get() = _viewBinding!!

    /**
     * The tracking screen name argument is required; if it is missing, the non-null assertion in
     * this method throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get arguments
        trackingScreenName = arguments?.getString(EXTRA_TRACKING_SCREEN_NAME)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _viewBinding = DialogCoinSaleBinding.inflate(inflater, container, false)
        return viewBinding.getRoot()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // init UI
        initUI()
        initRewardedVideoIfNeed()
    }

    private fun initUI() {
        // At least three products are needed, since indices 0 to 2 are read directly; a shorter
        // list throws IndexOutOfBoundsException.
        val inApps: List<ProductDetails> = paymentManager.inAppProductDetailsList
        var title: String = ""

        try {
            // Keeps the text before " (", so "250 Coins (App)" becomes "250 Coins". If " (" is
            // absent, indexOf gives -1 and substring throws; the exception is logged and the title
            // stays empty.
            title = inApps[0].title.substring(0, inApps[0].title.indexOf(" ("))
        } catch (e: StringIndexOutOfBoundsException) {
            crashlytics.logException("title = ${inApps[0].title}", e)
        }

        // The button text is formatted from the trimmed title, a fire emoji and the price computed
        // from the product details.
        viewBinding.coinSaleDialogBtn1.text =
            getString(
                R.string.profile_wallet_buy_coins_for_android,
                title,
                "\uD83D\uDD25",
                SubscriptionUtils.getPriceForInApp(inApps[0]),
            )
        // Here the try is used as an expression, so the catch branch logs the exception and yields
        // an empty title.
        title =
            try {
                inApps[1].title.substring(0, inApps[1].title.indexOf(" ("))
            } catch (e: StringIndexOutOfBoundsException) {
                crashlytics.logException("title = ${inApps[1].title}", e)
                ""
            }
        viewBinding.coinSaleDialogBtn2.text =
            getString(
                R.string.profile_wallet_buy_coins_for_android,
                title,
                "\uD83D\uDD25",
                SubscriptionUtils.getPriceForInApp(inApps[1]),
            )
        title =
            try {
                inApps[2].title.substring(0, inApps[2].title.indexOf(" ("))
            } catch (e: StringIndexOutOfBoundsException) {
                crashlytics.logException("title = ${inApps[2].title}", e)
                ""
            }
        viewBinding.coinSaleDialogBtn3.text =
            getString(
                R.string.profile_wallet_buy_coins_for_android,
                title,
                "\uD83D\uDD25",
                SubscriptionUtils.getPriceForInApp(inApps[2]),
            )
        // Each BI label is fixed by row position and does not depend on the product's title or
        // price.
        viewBinding.coinSaleRow1.setOnClickListener(SlotClickListener(inApps[0].productId, "250"))
        viewBinding.coinSaleRow2.setOnClickListener(SlotClickListener(inApps[1].productId, "1000"))
        viewBinding.coinSaleRow3.setOnClickListener(SlotClickListener(inApps[2].productId, "5000"))
        // The title depends on the entry screen; see titleResId.
        viewBinding.coinSaleTitle.setText(titleResId)
    }

    /**
     * The presenter gets this dialog as its view and is initialised with the activity before the
     * row gets its click listener. After that, the presenter is referenced only by that listener.
     */
    private fun initRewardedVideoIfNeed() {
        if (shouldShowRewardedVideo()) {
            val rewardedVideoView: View = viewBinding.rewardedVideoRow
            rewardedVideoView.setVisible(true)

            val rewardedVideoPresenter =
                CoinsSaleRewardedVideoPresenter(
                    this,
                    trackingScreenName,
                    userManager,
                    localStorage = localStorage,
                )
            rewardedVideoPresenter.tryInitRewardedVideo(requireActivity())
            viewBinding.rewardedVideoRow.setOnClickListener(RewardedVideoClickListener(rewardedVideoPresenter))
            // The label shows the configured number of coins rewarded per video.
            viewBinding.rewardedVideoTitle.setText(
                getString(
                    R.string.profile_mood_reward_video_watch_button,
                    AppConfiguration.instance().coinsCountPerRewardVideo.toString(),
                    "\uD83D\uDD25",
                ),
            )
        }
    }

    private fun shouldShowRewardedVideo(): Boolean {
        return AppConfiguration.instance().isRewardVideoOnCoinsSalePopupEnabled &&
            AppConfiguration.instance().shouldShowRewardedVideoAds()
    }

    /**
     * Sends the Cancel BI action before the default cancel handling runs.
     */
    override fun onCancel(dialog: DialogInterface) {
        biActionTracker.sendActionToBI(trackingScreenName, "Cancel")
        super.onCancel(dialog)
    }

    /**
     * Maps each known entry screen to the screen name reported with the purchase result, for
     * example "buy_coins_wallet" becomes "google_popup_wallet". Any other name gives an empty
     * string.
     */
    private val purchaseResultTrackingScreenName: String
        get() =
            when (trackingScreenName) {
                "buy_coins_secret_answer" -> "google_popup_secret_answer"
                "buy_coins_market" -> "google_popup_market"
                "buy_coins_LB_desc" -> "google_popup_LB_desc"
                "buy_coins_reward" -> "google_popup_reward"
                "buy_coins_wallet" -> "google_popup_wallet"
                else -> ""
            }

    /**
     * The reward and secret-answer entry points get the out-of-coins title; every other screen
     * gets the generic buy-coins title.
     */
    private val titleResId: Int
        get() =
            if (trackingScreenName == "buy_coins_reward" ||
                trackingScreenName == "buy_coins_secret_answer"
            ) {
                R.string.announcements_out_of_coins
            } else {
                R.string.announcements_buy_coins_button_title
            }

    /**
     * Runs only when the context is a FragmentActivity; otherwise nothing happens and the dialog
     * stays open. dismissAllowingStateLoss is used because this callback can arrive after the
     * state has been saved.
     */
    override fun onCoinsRewarded() {
        val context: Context? = getContext()

        if (context is FragmentActivity) {
            val finishDialogAction =
                CoinsSaleRewardedVideoFinishDialogOpenAction(
                    trackingScreenName,
                )
            finishDialogAction.execute(context)
            dismissAllowingStateLoss()
        }
    }

    override fun onNoVideoError() {
        // Each presenter callback skips its toast when isActive reports false.
        if (!isActive()) return
        Toast.makeText(context, R.string.profile_wallet_no_video_error, Toast.LENGTH_SHORT).show()
    }

    override fun showError(messageId: Int) {
        if (!isActive()) return
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
    }

    override fun showDailyLimitReachedError() {
        if (!isActive()) return
        Toast
            .makeText(
                context,
                getString(R.string.errors_daily_coin_limit_reached, "\uD83D\uDD25"),
                Toast.LENGTH_SHORT,
            ).show()
    }

    /**
     * Drops the binding so the dialog does not hold views once they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _viewBinding = null
    }

    private inner class SlotClickListener(
        private val packageId: String,
        private val trackingLabel: String,
    ) : View.OnClickListener {
        /**
         * activity!! throws if the fragment is detached. The purchase flow is started first, then
         * the BI action is sent, then the dialog is dismissed.
         */
        override fun onClick(v: View?) {
            paymentManager.initiatePurchaseFlow(
                activity!!,
                packageId,
                purchaseResultTrackingScreenName,
            )

            // BI: send action
            biActionTracker.sendActionToBI(trackingScreenName, trackingLabel)

            // dismiss dialog
            dismiss()
        }
    }

    private inner class RewardedVideoClickListener(
        private val rewardedVideoPresenter: CoinsSaleRewardedVideoPresenter,
    ) : View.OnClickListener {
        /**
         * The BI action is sent before the presenter handles the click, so it is recorded even if
         * no video is available.
         */
        override fun onClick(v: View?) {
            biActionTracker.sendActionToBI(trackingScreenName, "Watch_Ad")
            rewardedVideoPresenter.onWatchVideoAdItemClick()
        }
    }
}
