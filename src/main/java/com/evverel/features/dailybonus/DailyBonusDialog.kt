/*
 * Shows a dialog fragment that lays out a DailyBonus as a three-column grid of day rewards, with a
 * claim button and a close button. newInstance packs the bonus into the arguments, onCreate reads
 * it back, and onViewCreated styles the window and builds the grid and buttons. The host activity
 * must implement DailyBonusActionListener, and claiming calls it before the dialog is dismissed.
 * Each dismissal, whether by claim, close or back, opens the coins-rewarded dialog for today's
 * reward, unless it follows a state restore.
 */
package com.evverel.features.dailybonus

import android.app.Dialog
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
import com.evverel.features.wall.coinsdialog.CoinsRewardedDialogOpenAction
import com.evverel.features.wall.coinsdialog.CoinsRewardedType
import com.evverel.model.domain.dailybonus.DailyBonus

class DailyBonusDialog : DialogFragment() {

    private lateinit var dailyBonus: DailyBonus
    private var actionListener: DailyBonusActionListener? = null
    /**
     * Set only when the dialog dismisses itself after a state restore, so that dismissal opens no
     * coins-rewarded dialog.
     */
    private var shouldSkipOnDismissAction = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host does not implement DailyBonusActionListener.
        actionListener = context as DailyBonusActionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the arguments lack the bonus, so instances must come from newInstance.
        dailyBonus = arguments?.getParcelable(EXTRA_DAILY_BONUS)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.dialog_daily_bonus, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back still dismisses and so reaches onDismiss; only taps outside are ignored.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        applyLayout(view)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!shouldSkipOnDismissAction) {
            // Runs after the close button as well as the claim button, since both end in a
            // dismissal.
            CoinsRewardedDialogOpenAction(getCurrentDayCoinsReward(), CoinsRewardedType.DAILY_BONUS).execute(context as FragmentActivity)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A non-null bundle means the fragment is being recreated, so it closes at once instead of
        // showing again.
        savedInstanceState?.also {
            shouldSkipOnDismissAction = true
            dialog?.dismiss()
        }
    }

    override fun onDetach() {
        super.onDetach()
        actionListener = null
    }

    private fun applyLayout(view: View) {
        view.findViewById<RecyclerView>(R.id.dailyBonusRecyclerView).also { recyclerView ->
            DailyBonusAdapter(dailyBonus).also { adapter ->
                recyclerView.layoutManager = GridLayoutManager(view.context, 3).apply {
                    // The last reward takes the whole row
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // With seven items, positions 0 to 5 fill two rows of three and position 6
                        // spans all three columns.
                        override fun getSpanSize(position: Int): Int = if (position == adapter.itemCount - 1) 3 else 1
                    }
                }
                recyclerView.adapter = adapter
            }
        }
        view.findViewById<AppCompatImageView>(R.id.dailyBonusCloseBtn).setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.findViewById<Button>(R.id.dailyBonusClaimBtn).apply {
            text = view.context.getString(R.string.daily_login_bonus_popup_button_confirm, getCurrentDayCoinsReward().toString(), "\ud83d\udd25")
            setOnClickListener {
                // The listener runs before the dismissal, so its work comes ahead of the reward
                // dialog opened in onDismiss.
                actionListener?.onDailyBonusClime()
                dismissAllowingStateLoss()
            }
        }
        view.findViewById<AppCompatTextView>(R.id.dailyBonusTitle).text = view.context.getString(R.string.daily_login_bonus_popup_header, "\ud83d\udd25")
    }

    /**
     * today is 1-based: today = 3 reads days[2], while 0 or a value past the list size throws.
     */
    private fun getCurrentDayCoinsReward() = dailyBonus.days[dailyBonus.today - 1].coins

    interface DailyBonusActionListener {
        fun onDailyBonusClime()
    }

    companion object {
        @JvmStatic
        fun newInstance(dailyBonus: DailyBonus) = DailyBonusDialog().also { fragment ->
            Bundle().also { args ->
                args.putParcelable(EXTRA_DAILY_BONUS, dailyBonus)
                fragment.arguments = args
            }
        }

        private const val EXTRA_DAILY_BONUS = "daily_bonus"
    }
}
