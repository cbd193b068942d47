/*
 * Shows a confirmation dialog after a VIP-progress action. If the passed item has a known type, it
 * fills a progress widget with a matching title and description; otherwise it shows the regular
 * section. onViewCreated sets cancelability and window styling, then applyLayout picks a section,
 * schedules a timed dismissal and, when two AppConfiguration flags allow it, wires a
 * rewarded-video prompt. That prompt's presenter gets this dialog as its contract View, and each
 * callback below shows a toast and dismisses only while the fragment is still attached. Starting a
 * video clears autoHideEnabled, so the pending timed dismissal then does nothing.
 */
package com.evverel.vipprogress.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji.widget.EmojiAppCompatTextView
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.storage.LocalStorage
import com.evverel.earn.coins.CoinsSaleRewardedVideoContract
import com.evverel.earn.coins.CoinsSaleRewardedVideoPresenter
import com.evverel.extensions.setVisible
import com.evverel.model.domain.vipprogress.VipProgressItem
import com.evverel.user.UserManager
import com.evverel.vipprogress.adapter.VipProgressItemTexts
import com.evverel.vipprogress.adapter.VipProgressType
import com.evverel.vipprogress.view.VipProgressWidget
import com.evverel.wall.coinsdialog.CloseListener
import org.koin.android.ext.android.inject

class VipProgressConfirmDialog : DialogFragmentWithProgress(), CoinsSaleRewardedVideoContract.View {
    /**
     * Checked when the delayed callback in runAutoHideAnimation fires, not when it is posted, so
     * clearing it at any time before the delay ends keeps the dialog open.
     */
    private var autoHideEnabled: Boolean = true
    private val userManager: UserManager by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()
    private val localStorage: LocalStorage by inject()
    private var vipProgressItem: VipProgressItem? = null
    /**
     * Set only when the hosting context implements CloseListener, and notified only by the timed
     * auto-dismiss, not by taps or presenter callbacks.
     */
    private var closeListener: CloseListener? = null
    /**
     * Assigned in onCreateView, and every helper that calls findViewById on it must run after
     * that, as applyLayout does from onViewCreated.
     */
    lateinit var itemView: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CloseListener) closeListener = context
    }

    override fun onDetach() {
        super.onDetach()
        closeListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The item is null when newInstance was given null, which sends applyLayout to the regular
        // section. requireArguments throws if the dialog was built without arguments.
        vipProgressItem = requireArguments().getParcelable(VIP_PROGRESS_ITEM_ARG_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        itemView = inflater.inflate(R.layout.dialog_vip_progress_confirm, container)
        return itemView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.apply {
            // Back or outside-touch cancelling is allowed only when the earn-coins section will be
            // shown.
            setCancelable(isEarnCoinsSectionEnabled())
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        }
        applyLayout()
        actionTrackerBI.trackDialogShow(MODAL_ID)
    }

    private fun applyLayout() {
        if (vipProgressItem != null) {
            tryShowVipProgressSection()
        } else {
            showRegularSection()
        }
        // Scheduled before the earn-coins click handler exists, which is fine because that handler
        // only flips a flag read later.
        runAutoHideAnimation()
        setupEarnCoinsSectionIfNeed()
    }

    private fun tryShowVipProgressSection() {
        val vipProgressItemTexts = createVipProgressItemTexts(
            VipProgressType.getProgressTypeByName(vipProgressItem!!.type)
        )
        if (vipProgressItemTexts != null) {
            // The !! cannot fail here because applyLayout calls this method only after its null
            // check.
            itemView.findViewById<VipProgressWidget>(R.id.vipProgressConfirmWidget).applyVipProgressItem(vipProgressItem!!)
            itemView.findViewById<LinearLayout>(R.id.vipProgressWidgetContainer).setVisible(true)
            itemView.findViewById<AppCompatTextView>(R.id.vipProgressConfirmTitle).text = context?.getText(vipProgressItemTexts.titleResId)
            itemView.findViewById<AppCompatTextView>(R.id.vipProgressConfirmDescription).text = context?.getText(vipProgressItemTexts.descriptionResId)
        } else {
            showRegularSection()
        }
    }

    // Unknown or missing progress types have no texts, so the regular section is shown instead
    private fun createVipProgressItemTexts(type: VipProgressType?): VipProgressItemTexts? {
        // For example, ANSWER_QUESTIONS gives the answer title with the posted status,
        // ASK_SHOUTOUTS gives the shoutout title with the sent status, and a null type returns
        // null before any description is picked.
        val titleResId = when (type) {
            VipProgressType.ANSWER_QUESTIONS -> R.string.vip_progress_confirm_action_answer
            VipProgressType.ASK_QUESTIONS -> R.string.vip_progress_confirm_action_direct_question
            VipProgressType.ASK_SHOUTOUTS -> R.string.vip_progress_confirm_action_shoutout
            VipProgressType.ASK_THREAD_QUESTIONS -> R.string.vip_progress_confirm_action_thread_question
            else -> return null
        }
        val descriptionResId = when (type) {
            VipProgressType.ANSWER_QUESTIONS -> R.string.vip_progress_confirm_status_posted
            else -> R.string.vip_progress_confirm_status_sent
        }
        return VipProgressItemTexts(titleResId, descriptionResId)
    }

    private fun showRegularSection() {
        itemView.findViewById<FrameLayout>(R.id.regularContainer).setVisible(true)
    }

    private fun setupEarnCoinsSectionIfNeed() {
        if (isEarnCoinsSectionEnabled()) {
            // Tapping the root container dismisses without calling closeListener, unlike the timed
            // path.
            itemView.findViewById<View>(R.id.vipProgressConfirmRootContainer).setOnClickListener {
                dismissAllowingStateLoss()
            }
            itemView.findViewById<LinearLayout>(R.id.earnCoinsPromptContainer).visibility = View.VISIBLE
            val earnCoinsPromptButton = itemView.findViewById<EmojiAppCompatTextView>(R.id.earnCoinsPromptButton)
            itemView.findViewById<AppCompatTextView>(R.id.earnCoinsPromptMessage).text = context?.getString(
                R.string.earn_coins_prompt_message_without_coins
            )
            // The per-video coin count from configuration becomes the first format argument of the
            // button text.
            val coinsReward = AppConfiguration.instance().rewardVideoPromptPopupCoinsPerVideo.toString()
            earnCoinsPromptButton.text = resources.getString(R.string.earn_coins_prompt_button, coinsReward, "\uD83D\uDD25")
            // This dialog is passed as the contract View, so the override methods below are what
            // the presenter can call back into.
            var presenter = CoinsSaleRewardedVideoPresenter(
                this,
                VIP_PROMPT_LOCATION, userManager, localStorage = localStorage
            )
            val rewardedVideoSources = resources.getStringArray(R.array.rewardedVideoSources)
            // Called once during setup, before the button's click listener is attached.
            presenter.tryInitRewardedVideo(rewardedVideoSources)
            earnCoinsPromptButton.setOnClickListener {
                autoHideEnabled = false
                presenter.onWatchVideoAdItemClick()
                actionTrackerBI.sendActionToBI(MODAL_ID, "earn")
            }
        }
    }

    private fun isEarnCoinsSectionEnabled(): Boolean {
        return AppConfiguration.instance().isRewardedVideoPromptPopupEnabled
                && AppConfiguration.instance().shouldShowRewardedVideoAds()
    }

    private fun runAutoHideAnimation() {
        // For example, with the section enabled and a configured showing time of 5000, the dialog
        // closes after 5000 ms unless a video was started. With the section disabled, it closes
        // after 300 ms.
        val animationStopDelay = if (isEarnCoinsSectionEnabled()) {
            AppConfiguration.instance().rewardVideoPromptPopupShowingTimeMillis
        } else {
            300
        }
        itemView.postDelayed({
            // A null context means the fragment was detached before the delay elapsed, so neither
            // the listener nor the dismissal runs.
            if (context != null && autoHideEnabled) {
                closeListener?.onClose()
                dismissAllowingStateLoss()
            }
        }, animationStopDelay.toLong())
    }

    override fun onCoinsRewarded() {
        // Callbacks can arrive after the dialog is gone, so the toast and the dismissal are
        // skipped unless the fragment is still added.
        if (isFragmentActive()) {
            val thankYouMessage = getString(R.string.misc_messages_thanks_for_watching)
            val youAwesomeMessage = getString(R.string.misc_messages_you_awesome)
            Toast.makeText(context, "$thankYouMessage $youAwesomeMessage", Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun onNoVideoError() {
        if (isFragmentActive()) {
            Toast.makeText(context, R.string.profile_wallet_no_video_error, Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun showError(errorRes: Int) {
        if (isFragmentActive()) {
            Toast.makeText(context, errorRes, Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun showDailyLimitReachedError() {
        if (isFragmentActive()) {
            Toast.makeText(context, getString(R.string.errors_daily_coin_limit_reached, "\uD83D\uDD25"), Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Both conditions are needed because the callbacks use context for toasts and getString before
     * dismissing.
     */
    private fun isFragmentActive(): Boolean {
        return isAdded && context != null
    }

    companion object {
        private const val VIP_PROGRESS_ITEM_ARG_KEY = "vipProgressItem"
        private const val MODAL_ID = "watchVideoAfterAnswer"
        private const val VIP_PROMPT_LOCATION = "watch_video_after_answer"

        /**
         * A null item is stored as is, and the dialog then shows only the regular section.
         */
        fun newInstance(vipProgressItem: VipProgressItem?): VipProgressConfirmDialog {
            val args = Bundle()
            args.putParcelable(VIP_PROGRESS_ITEM_ARG_KEY, vipProgressItem)
            val dialog = VipProgressConfirmDialog()
            dialog.setArguments(args)
            return dialog
        }
    }

}
