/*
 * Shows a short confirmation dialog after a VIP progress action. The optional item comes from the
 * arguments. If the item's type maps to texts, the dialog shows a progress widget with action and
 * status titles; otherwise it shows a regular section. A delayed callback closes the dialog unless
 * the earn-coins button was tapped first. When AppConfiguration enables the rewarded-video prompt,
 * an earn-coins section is also shown and wired to a CoinsSaleRewardedVideoPresenter, with this
 * dialog as its View. The presenter callbacks show a toast and dismiss. The item is read in
 * onCreate and itemView is inflated in onCreateView before onViewCreated builds the layout.
 */
package com.evverel.features.vipprogress.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.emoji.widget.EmojiAppCompatTextView

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import com.evverel.extensions.setVisible
import com.evverel.features.coinsale.CoinsSaleRewardedVideoContract
import com.evverel.features.coinsale.CoinsSaleRewardedVideoPresenter
import com.evverel.features.vipprogress.adapter.VipProgressItemTexts
import com.evverel.features.vipprogress.adapter.VipProgressType
import com.evverel.features.vipprogress.view.VipProgressWidget
import com.evverel.features.wall.coinsdialog.CloseListener
import com.evverel.model.domain.vipprogress.VipProgressItem
import com.evverel.storage.prefs.LocalStorage

import org.koin.android.ext.android.inject

class VipProgressConfirmDialog : DialogFragmentWithProgress(), CoinsSaleRewardedVideoContract.View {

    companion object {
        private const val VIP_PROGRESS_ITEM = "vipProgressItem"
        private const val TRACKING_SCREEN_NAME = "watchVideoAfterAnswer"

        @JvmStatic
        fun newInstance(vipProgressItem: VipProgressItem? = null): VipProgressConfirmDialog {
            val args = Bundle().apply {
                putParcelable(VIP_PROGRESS_ITEM, vipProgressItem)
            }
            return VipProgressConfirmDialog().apply { arguments = args }
        }
    }

    private var vipProgressItem: VipProgressItem? = null
    /**
     * Set only when the host context implements CloseListener. It is notified only by the
     * auto-hide path, not by the other dismissals.
     */
    private var closeListener: CloseListener? = null
    /**
     * Every view lookup goes through this field, so the layout methods must run after onCreateView
     * has assigned it.
     */
    lateinit var itemView: View
    /**
     * Cleared when the earn-coins button is tapped, which stops the pending auto-hide from closing
     * the dialog while the video flow runs.
     */
    private var autoHideEnabled = true


    private val userManager by inject<UserManager>()
    private val actionTrackerBI by inject<ActionTrackerBI>()
    private val localStorage by inject<LocalStorage>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CloseListener) {
            closeListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped here so that a late auto-hide runnable cannot call a host the fragment has left.
        closeListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // May be null when the dialog was created without an item.
        vipProgressItem = requireArguments().getParcelable(VIP_PROGRESS_ITEM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        itemView = inflater.inflate(R.layout.dialog_vip_progress_confirm, container)
        return itemView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside touches close the dialog only when the earn-coins section is
        // enabled; otherwise the dialog relies on the auto-hide.
        dialog?.setCancelable(isEarnCoinsSectionEnabled())
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)

        applyLayout()
        actionTrackerBI.trackDialogShow(TRACKING_SCREEN_NAME)
    }

    private fun applyLayout() {
        if (vipProgressItem != null) {
            tryShowVipProgressSection()
        } else {
            showRegularSection()
        }

        // The delay is chosen when the auto-hide is scheduled. The earn-coins section is built
        // afterwards.
        runAutoHideAnimation()
        setupEarnCoinsSectionIfNeed()
    }

    private fun tryShowVipProgressSection() {
        // The !! holds because applyLayout calls this only with a non-null item. An unknown type
        // name gives a null type, and then null texts, so the method falls back to the regular
        // section.
        val itemTexts: VipProgressItemTexts? = createVipProgressItemTexts(
            VipProgressType.getProgressTypeByName(
                vipProgressItem!!.type
            )
        )
        if (itemTexts != null) {
            val widget = itemView.findViewById<VipProgressWidget>(R.id.vipProgressConfirmWidget)
            widget.applyVipProgressItem(vipProgressItem!!)
            val widgetContainer = itemView.findViewById<LinearLayout>(R.id.vipProgressWidgetContainer)
            widgetContainer.setVisible(true)

            val actionTitle = itemView.findViewById<TextView>(R.id.vipProgressConfirmTitle)
            val statusTitle = itemView.findViewById<TextView>(R.id.vipProgressConfirmDescription)

            actionTitle.text = context?.getText(itemTexts.titleResId)
            statusTitle.text = context?.getText(itemTexts.descriptionResId)

        } else {
            showRegularSection()
        }
    }

    /**
     * Only four types have texts. FOLLOW or a null type, for example, returns null. ASK_QUESTIONS,
     * ASK_SHOUTOUTS and ASK_THREAD_QUESTIONS share the "sent" status, while ANSWER_QUESTIONS uses
     * "posted".
     */
    private fun createVipProgressItemTexts(progressType: VipProgressType?): VipProgressItemTexts? {
        return when (progressType) {
            VipProgressType.ASK_QUESTIONS -> {
                VipProgressItemTexts(
                    R.string.vip_progress_confirm_action_direct_question,
                    R.string.vip_progress_confirm_status_sent
                )
            }
            VipProgressType.ANSWER_QUESTIONS -> {
                VipProgressItemTexts(
                    R.string.vip_progress_confirm_action_answer,
                    R.string.vip_progress_confirm_status_posted
                )
            }
            VipProgressType.ASK_SHOUTOUTS -> {
                VipProgressItemTexts(
                    R.string.vip_progress_confirm_action_shoutout,
                    R.string.vip_progress_confirm_status_sent
                )
            }
            VipProgressType.ASK_THREAD_QUESTIONS -> {
                VipProgressItemTexts(
                    R.string.vip_progress_confirm_action_thread_question,
                    R.string.vip_progress_confirm_status_sent
                )
            }
            else -> null
        }
    }

    private fun showRegularSection() {
        itemView.findViewById<FrameLayout>(R.id.regularContainer).setVisible(true)
    }

    private fun setupEarnCoinsSectionIfNeed() {
        if (isEarnCoinsSectionEnabled()) {
            // A tap anywhere on the root dismisses the dialog without notifying closeListener.
            itemView.findViewById<View>(R.id.vipProgressConfirmRootContainer).setOnClickListener {
                dismissAllowingStateLoss()
            }

            itemView.findViewById<LinearLayout>(R.id.earnCoinsPromptContainer).visibility = View.VISIBLE
            val textView = itemView.findViewById<EmojiAppCompatTextView>(R.id.earnCoinsPromptButton)
            val message = itemView.findViewById<TextView>(R.id.earnCoinsPromptMessage)
            message.text = context?.getString(R.string.earn_coins_prompt_message_without_coins)

            // The reward per video comes from AppConfiguration and is formatted into the button
            // label as its first argument.
            val coinsRewarded = AppConfiguration.instance().rewardVideoPromptPopupCoinsPerVideo.toString()
            textView.text = resources.getString(R.string.earn_coins_prompt_button, coinsRewarded, "\uD83D\uDD25")

            // This dialog is the presenter's View, so the override callbacks below receive its
            // results. The presenter is referenced only by the click listener below.
            val presenter = CoinsSaleRewardedVideoPresenter(
                this,
                "watch_video_after_answer",
                userManager,
                localStorage = localStorage
            )
            // The rewarded video is initialized as soon as the section is set up, before any tap.
            presenter.tryInitRewardedVideo(requireActivity())

            textView.setOnClickListener {
                // Stops the pending auto-hide, so closing is left to the presenter callbacks,
                // which dismiss the dialog themselves.
                autoHideEnabled = false
                presenter.onWatchVideoAdItemClick()
                actionTrackerBI.sendActionToBI(TRACKING_SCREEN_NAME, "earn")
            }
        }
    }

    private fun isEarnCoinsSectionEnabled(): Boolean {
        return AppConfiguration.instance().isRewardedVideoPromptPopupEnabled &&
            AppConfiguration.instance().shouldShowRewardedVideoAds()
    }

    /**
     * Fallback delay in milliseconds, used when the earn-coins section is off.
     */
    private val AUTO_HIDE_DELAY = 1000

    /**
     * With the section disabled the dialog hides after 1000 ms. With it enabled,
     * rewardVideoPromptPopupShowingTimeMillis is used instead.
     */
    private fun getAutoHideDelay(): Int {
        return if (isEarnCoinsSectionEnabled()) {
            AppConfiguration.instance().rewardVideoPromptPopupShowingTimeMillis
        } else {
            AUTO_HIDE_DELAY
        }
    }

    private fun runAutoHideAnimation() {
        // The runnable reads autoHideEnabled when it fires, so a tap before the delay ends
        // prevents the close. The context check makes it do nothing once the fragment has
        // detached.
        itemView.postDelayed(
            {
                if (context != null && autoHideEnabled) {
                    closeListener?.onClose()
                    dismissAllowingStateLoss()
                }
            },
            getAutoHideDelay().toLong()
        )
    }

    /**
     * Presenter results can arrive after the dialog has gone, so each callback checks
     * isFragmentActive before using resources and dismissing.
     */
    override fun onCoinsRewarded() {
        if (isFragmentActive()) {
            val thanks = getString(R.string.misc_messages_thanks_for_watching)
            val awesome = getString(R.string.misc_messages_you_awesome)
            Toast.makeText(context, "$thanks $awesome", Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun onNoVideoError() {
        if (isFragmentActive()) {
            Toast.makeText(
                context,
                R.string.profile_wallet_no_video_error,
                Toast.LENGTH_SHORT
            ).show()
            dismissAllowingStateLoss()
        }
    }

    override fun showError(messageResId: Int) {
        if (isFragmentActive()) {
            Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun showDailyLimitReachedError() {
        if (isFragmentActive()) {
            Toast.makeText(
                context,
                getString(R.string.errors_daily_coin_limit_reached, "\uD83D\uDD25"),
                Toast.LENGTH_SHORT
            ).show()
            dismissAllowingStateLoss()
        }
    }

    private fun isFragmentActive(): Boolean {
        // getString and the toasts need an attached fragment with a context, so both conditions
        // are required.
        return isAdded && context != null
    }
}
