/*
 * Shows a dialog that offers three in-app coin packs taken from the payment manager's product
 * list, plus an optional rewarded-video row. The tracking screen name is passed in through
 * `newInstance` and read in `onCreate`. It then picks the dialog title, the analytics labels and
 * the screen name reported with a purchase result. `onViewCreated` fills the three pack rows
 * first, then builds a presenter for the video row, which answers through the
 * `CoinsSaleRewardedVideoContract.View` callbacks below. The binding is only valid between
 * `onCreateView` and `onDestroyView`.
 */
package com.evverel.payment.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.storage.LocalStorage
import com.evverel.databinding.DialogCoinSaleBinding
import com.evverel.earn.coins.CoinsSaleRewardedVideoContract
import com.evverel.earn.coins.CoinsSaleRewardedVideoFinishDialogOpenAction
import com.evverel.earn.coins.CoinsSaleRewardedVideoPresenter
import com.evverel.extensions.isActive
import com.evverel.extensions.setVisible
import com.evverel.payment.PaymentManager
import com.evverel.user.UserManager
import com.evverel.util.crashreports.CrashlyticsHelper
import org.koin.android.ext.android.inject

class CoinSaleDialog : DialogFragmentWithProgress(), CoinsSaleRewardedVideoContract.View {

    private val userManager: UserManager by inject()
    private val paymentManager: PaymentManager by inject()
    private val biActionTracker: ActionTrackerBI by inject()
    private val localStorage: LocalStorage by inject()
    private val crashlytics: CrashlyticsHelper by inject()

    /**
     * Nullable backing field, cleared in `onDestroyView`; the non-null `viewBinding` getter throws
     * if used outside the view's lifetime.
     */
    private var _viewBinding: DialogCoinSaleBinding? = null
    private val viewBinding: DialogCoinSaleBinding
        get() = _viewBinding!!

    private lateinit var trackingScreenName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the dialog was built without the argument bundle, so create it through
        // `newInstance` rather than the constructor.
        trackingScreenName = arguments?.getString(KEY_TRACKING_SCREEN_NAME)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _viewBinding = DialogCoinSaleBinding.inflate(inflater, container, false)

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initRewardedVideoIfNeed()
    }

    private fun initUI() {
        // Indexes 0, 1 and 2 are read with no size check, so this list must hold at least three
        // entries or `initUI` throws.
        val skuDetailsList = paymentManager.inAppSkuDetailsList

        // Store titles end with the app name in parentheses, which is cut off here
        val slotData1 = skuDetailsList[0]
        // `indexOf` returns -1 when " (" is missing, which makes `substring(0, -1)` throw; the
        // exception is logged and the first button gets an empty title. A title such as "250 Coins
        // (X)" becomes "250 Coins".
        val slot1Title = try {
            slotData1.title.substring(0, slotData1.title.indexOf(" ("))
        } catch (e: StringIndexOutOfBoundsException) {
            crashlytics.logException("title = " + slotData1.title, e)
            ""
        }
        viewBinding.coinSaleDialogBtn1.text = getString(
            R.string.profile_wallet_buy_coins_for_android,
            slot1Title,
            "\uD83D\uDD25",
            slotData1.price
        )
        val slotData2 = skuDetailsList[1]
        viewBinding.coinSaleDialogBtn2.text = getString(
            R.string.profile_wallet_buy_coins_for_android,
            slotData2.title.substring(0, slotData2.title.indexOf(" (")),
            "\uD83D\uDD25",
            slotData2.price
        )
        val slotData3 = skuDetailsList[2]
        viewBinding.coinSaleDialogBtn3.text = getString(
            R.string.profile_wallet_buy_coins_for_android,
            slotData3.title.substring(0, slotData3.title.indexOf(" (")),
            "\uD83D\uDD25",
            slotData3.price
        )

        // Each row gets its own listener carrying that slot's SKU and a fixed analytics label,
        // "250", "1000" or "5000".
        viewBinding.coinSaleRow1.setOnClickListener(SlotClickListener(slotData1.sku, COIN_SALE_SLOT_1_TRACKING_LABEL))
        viewBinding.coinSaleRow2.setOnClickListener(SlotClickListener(slotData2.sku, COIN_SALE_SLOT_2_TRACKING_LABEL))
        viewBinding.coinSaleRow3.setOnClickListener(SlotClickListener(slotData3.sku, COIN_SALE_SLOT_3_TRACKING_LABEL))

        viewBinding.coinSaleTitle.setText(getTitleResId())
    }

    private fun initRewardedVideoIfNeed() {
        if (shouldShowRewardedVideo()) {
            viewBinding.rewardedVideoRow.setVisible(true)

            // The presenter is held only by the row's click listener, not by a field of the
            // dialog.
            val rewardedVideoPresenter = CoinsSaleRewardedVideoPresenter(this, trackingScreenName, userManager, localStorage = localStorage)
            // The string-array resource is passed to the presenter unchanged as the list of video
            // sources to try.
            val sources = resources.getStringArray(R.array.rewardedVideoSources)
            rewardedVideoPresenter.tryInitRewardedVideo(sources)
            viewBinding.rewardedVideoRow.setOnClickListener(RewardedVideoClickListener(rewardedVideoPresenter))
            viewBinding.rewardedVideoTitle.text = getString(
                R.string.profile_mood_reward_video_watch_button,
                AppConfiguration.instance().coinsCountPerRewardVideo.toString(),
                "\uD83D\uDD25"
            )
        }
    }

    private fun shouldShowRewardedVideo(): Boolean {
        // The video row appears only when both configuration checks are true; otherwise it keeps
        // its layout visibility and gets no listener.
        return AppConfiguration.instance().isRewardVideoOnCoinsSalePopupEnabled &&
            AppConfiguration.instance().shouldShowRewardedVideoAds()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Sends the "Cancel" event before handing the cancel on to the base class.
        biActionTracker.sendActionToBI(trackingScreenName, "Cancel")
        super.onCancel(dialog)
    }

    /**
     * Maps a known screen name to "google_popup_" plus a suffix, for example "buy_coins_market"
     * becomes "google_popup_market". Any name not listed yields an empty string.
     */
    private val purchaseResultTrackingScreenName: String
        get() {
            val googlePopup = "google_popup_"
            return when (trackingScreenName) {
                "buy_coins_wallet" -> googlePopup + "wallet"
                "buy_coins_market" -> googlePopup + "market"
                "buy_coins_secret_answer" -> googlePopup + "secret_answer"
                "buy_coins_reward" -> googlePopup + "reward"
                "buy_coins_LB_desc" -> googlePopup + "LB_desc"
                else -> ""
            }
        }

    private fun getTitleResId(): Int {
        // Only the reward and secret-answer entry points show the out-of-coins title; every other
        // screen name gets the plain buy-coins title.
        return if (trackingScreenName == "buy_coins_reward" || trackingScreenName == "buy_coins_secret_answer") {
            R.string.announcements_out_of_coins
        } else {
            R.string.announcements_buy_coins_button_title
        }
    }

    override fun onCoinsRewarded() {
        (context as? FragmentActivity)?.let {
            CoinsSaleRewardedVideoFinishDialogOpenAction(trackingScreenName).execute(it)
            // Uses the state-loss variant, presumably so the dismiss cannot fail if the reward
            // callback arrives after state is saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onNoVideoError() {
        // The toast is shown only while `isActive()` holds, so late presenter callbacks are
        // ignored.
        if (isActive()) {
            Toast.makeText(context, R.string.profile_wallet_no_video_error, Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun showError(@StringRes errorRes: Int) {
        if (isActive()) {
            Toast.makeText(context, errorRes, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showDailyLimitReachedError() {
        if (isActive()) {
            Toast.makeText(context, getString(R.string.errors_daily_coin_limit_reached, "\uD83D\uDD25"), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding after the base class tears down the view, so no view references
        // outlive it.
        _viewBinding = null
    }

    private inner class SlotClickListener(private val packageId: String, private val trackingLabel: String) : View.OnClickListener {

        override fun onClick(view: View) {
            // Needs an attached activity, because `!!` throws otherwise. The purchase flow is
            // started before the click is tracked and the dialog dismissed.
            paymentManager.initiatePurchaseFlow(lifecycleActivity!!, packageId, purchaseResultTrackingScreenName)
            biActionTracker.sendActionToBI(trackingScreenName, trackingLabel)
            dismiss()
        }
    }

    private inner class RewardedVideoClickListener(private val rewardedVideoPresenter: CoinsSaleRewardedVideoPresenter) : View.OnClickListener {

        override fun onClick(view: View) {
            // Tracks the tap first, then lets the presenter decide whether a video can play;
            // failures come back through `onNoVideoError` or `showError`.
            biActionTracker.sendActionToBI(trackingScreenName, "Watch_Ad")
            rewardedVideoPresenter.onWatchVideoAdItemClick()
        }
    }

    companion object {
        private const val KEY_TRACKING_SCREEN_NAME = "tracking_screen_name"
        private const val COIN_SALE_SLOT_1_TRACKING_LABEL = "250"
        private const val COIN_SALE_SLOT_2_TRACKING_LABEL = "1000"
        private const val COIN_SALE_SLOT_3_TRACKING_LABEL = "5000"

        /**
         * Stores the screen name in the argument bundle that `onCreate` requires.
         */
        fun newInstance(trackingScreenName: String) = CoinSaleDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_TRACKING_SCREEN_NAME, trackingScreenName)
            }
        }
    }
}
