/*
 * Shows the daily login bonus as a dialog with a three-column grid of day rewards, a close button,
 * and a claim button labelled with today's coin count. The DailyBonus arrives through fragment
 * arguments set by newInstance and is read back in onCreate. The host activity receives the claim
 * through DailyBonusActionListener. Closing by button or back press goes through onDismiss, which
 * then opens the coins-rewarded dialog for today's reward. The one exception is a dialog restored
 * from saved state: it closes itself without that follow-up.
 */
package com.evverel.dailybonus

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.model.domain.dailybonus.DailyBonus
import com.evverel.wall.coinsdialog.CoinsRewardedDialogOpenAction
import com.evverel.wall.coinsdialog.CoinsRewardedType

class DailyBonusDialog : DialogFragment() {

    private lateinit var dailyBonus: DailyBonus
    private var actionListener: DailyBonusActionListener? = null
    private var shouldSkipOnDismissAction: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement DailyBonusActionListener, or this cast throws when the dialog
        // attaches.
        actionListener = context as DailyBonusActionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the dialog was not built through newInstance, because the bonus is expected in
        // the arguments.
        dailyBonus = arguments?.getParcelable(DAILY_BONUS_KEY)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_daily_bonus, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.let {
            it.setCancelable(true)
            // Back press still cancels the dialog, but taps outside it do not.
            it.setCanceledOnTouchOutside(false)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        }
        applyLayout(view)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!shouldSkipOnDismissAction) {
            // Runs after both the close and claim buttons, and also requires the context to be a
            // FragmentActivity.
            CoinsRewardedDialogOpenAction(getCurrentDayCoinsReward(), CoinsRewardedType.DAILY_BONUS)
                .execute(context as FragmentActivity)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The flag is set before dismiss, so onDismiss skips the coins dialog for a dialog
        // recreated from saved state.
        savedInstanceState?.let {
            shouldSkipOnDismissAction = true
            dialog?.dismiss()
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Drops the listener so the detached activity is no longer referenced.
        actionListener = null
    }

    private fun applyLayout(view: View) {
        val dialogRootView = view
        val recyclerView = dialogRootView.findViewById<RecyclerView>(R.id.dailyBonusRecyclerView)
        val adapter = DailyBonusAdapter(dailyBonus)

        val layoutManager = dialogRootView.context.let {
            GridLayoutManager(it, 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // With seven days, six fill two rows of three and the last takes a whole row.
                    override fun getSpanSize(position: Int): Int = if (adapter.isLastItemPosition(position)) 3 else 1
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        dialogRootView.findViewById<AppCompatImageView>(R.id.dailyBonusCloseBtn).setOnClickListener {
            // Allowing state loss lets the dismiss proceed even after the activity has saved its
            // state.
            dismissAllowingStateLoss()
        }
        val claimBtn = dialogRootView.findViewById<Button>(R.id.dailyBonusClaimBtn)
        claimBtn.text = view.context.getString(
            R.string.daily_login_bonus_popup_button_confirm,
            getCurrentDayCoinsReward().toString(),
            FIRE_EMOJI
        )
        claimBtn.setOnClickListener {
            // The listener is notified before dismissing; onDismiss then opens the coins dialog as
            // well.
            actionListener?.onDailyBonusClime()
            dismissAllowingStateLoss()
        }

        val dailyBonusTitle = dialogRootView.findViewById<AppCompatTextView>(R.id.dailyBonusTitle)
        dailyBonusTitle.text = view.context.getString(R.string.daily_login_bonus_popup_header, FIRE_EMOJI)
    }

    private fun getCurrentDayCoinsReward(): Int {
        // today is 1-based and must lie between 1 and days.size; today = 1 reads days[0].
        return dailyBonus.days[dailyBonus.today - 1].coins
    }

    companion object {

        private const val DAILY_BONUS_KEY = "daily_bonus"
        private const val FIRE_EMOJI = "\ud83d\udd25"

        /**
         * Storing the bonus as a Parcelable argument lets it survive fragment recreation for
         * onCreate to read back.
         */
        fun newInstance(dailyBonus: DailyBonus): DailyBonusDialog {
            return DailyBonusDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(DAILY_BONUS_KEY, dailyBonus)
                }
            }
        }
    }

    interface DailyBonusActionListener {
        fun onDailyBonusClime()
    }
}
