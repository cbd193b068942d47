/*
 * Shows a three-column grid of prices read from FirebaseConfiguration and reports the result to
 * its target fragment when it is dismissed. A LockedToggle drives selection: the locked state
 * clears the adapter's selection, and the unlocked state selects the remembered default slot.
 * Tapping a price toggles the LockedToggle when it is not locked. Half a second after setup, the
 * toggle is flipped once. On dismissal, the listener receives the selected price, or
 * onNothingSelected if the adapter has no selection at that moment.
 */
package com.evverel.answering

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.FirebaseConfiguration
import com.evverel.core.view.animatedToggle.LockedToggle
import org.koin.android.ext.android.inject

class SecretAnswerPriceDialog : DialogFragment() {
    private lateinit var priceAdapter: SecretAnswerPriceAdapter
    private lateinit var lockedToggle: LockedToggle
    /**
     * Resolved lazily from Koin on first access, which happens in initUI.
     */
    private val firebaseConfiguration by inject<FirebaseConfiguration>()
    /**
     * Handed to the adapter, which runs it after each tap, once the new selection has been
     * recorded.
     */
    private val onPriceClickAction: () -> Unit = {
        if (!lockedToggle.isLockedState()) {
            lockedToggle.toggle()
        }
    }
    private var priceListener: OnPriceSelectedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null target fragment leaves the listener null, so results are dropped. A target that
        // does not implement OnPriceSelectedListener makes this cast throw.
        priceListener = targetFragment as OnPriceSelectedListener?
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    /**
     * Inflates the content with no parent and sets it on the dialog. The window is then pinned to
     * the bottom and widened to the full screen width.
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        val contentView =
            LayoutInflater.from(context).inflate(R.layout.dialog_secret_answer_price, null)
        initUI(contentView)
        dialog.setContentView(contentView)

        (dialog.window)?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)

        // The attributes object is assigned back to the window so that the width change takes
        // effect.
        val params = (dialog.window)?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        (dialog.window)?.attributes = params
    }

    @Suppress("MagicNumber")
    private fun initUI(view: View) {
        val context = getContext()

        val spanCount = 3
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        priceAdapter =
            SecretAnswerPriceAdapter(firebaseConfiguration.getSecretAnswerPriceList(), onPriceClickAction)
        view.findViewById<RecyclerView>(R.id.secretAnswerPriceDialogRecyclerView).apply {
            layoutManager = gridLayoutManager
            adapter = priceAdapter
            setHasFixedSize(true)
        }

        lockedToggle = view.findViewById(R.id.secretAnswerPriceDialogLockedToggle)
        // The callback uses priceAdapter, which is created above before the callback is
        // registered.
        lockedToggle.setLockedChangeCallback(lockedChangedCallback)
        lockedToggle.setLockedState(false)

        view.findViewById<ImageView>(R.id.secretAnswerPriceDialogClose).setOnClickListener {
            dismissAllowingStateLoss()
        }

        view.findViewById<TextView>(R.id.secretAnswerPriceDialogTitle)
            .text = getString(R.string.secret_set_price, "\uD83D\uDE48")

        // Deferred 500 ms, so this single flip happens after the toggle has been set to unlocked
        // during setup.
        view.postDelayed({ lockedToggle.toggle() }, 500)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including through the close button; the selection at this
        // moment decides which listener method is called.
        if (priceAdapter.isPriceSelected()) {
            priceListener?.onPriceSelected(priceAdapter.getSelectedPrice())
        } else {
            priceListener?.onNothingSelected()
        }
    }

    /**
     * Locked drops the selection. Unlocked restores the default, which is the last tapped position
     * if the user has tapped one.
     */
    private val lockedChangedCallback = object : LockedToggle.LockedChangedCallback {
        override fun onLockedStateChanged(isLocked: Boolean) {
            if (isLocked) {
                priceAdapter.clearSelection()
            } else {
                priceAdapter.trySelectDefaultItem()
            }
        }
    }

    class SecretAnswerPriceAdapter(private val itemList: List<Int>, val onPriceClickAction: () -> Unit) :
        RecyclerView.Adapter<SecretAnswerPriceAdapter.SecretAnswerPriceViewHolder>() {
        /**
         * -1 means nothing is selected; this holds until the default is applied or a price is
         * tapped.
         */
        private var selectedPosition = NO_SELECTED_POSITION
        /**
         * Starts from the configured slot and is overwritten by each tapped position, so unlocking
         * again restores the last choice.
         */
        private var defaultSelectedPosition = getValidDefaultSelectedPosition()

        fun clearSelection() {
            // The old row is notified before the index is reset, so when it rebinds it sees -1 and
            // draws as unselected.
            notifyItemChanged(selectedPosition)
            selectedPosition = NO_SELECTED_POSITION
        }

        fun trySelectDefaultItem() {
            // Does nothing when a price is already selected, so an existing choice is kept.
            if (selectedPosition == NO_SELECTED_POSITION) {
                selectedPosition = defaultSelectedPosition
                notifyItemChanged(selectedPosition)
            }
        }

        fun isPriceSelected(): Boolean {
            return selectedPosition != NO_SELECTED_POSITION
        }

        /**
         * Meant to be called only after isPriceSelected() returns true, as onDismiss does.
         */
        fun getSelectedPrice(): Int {
            return itemList[selectedPosition]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecretAnswerPriceViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_secret_answer_price, parent, false)
            return SecretAnswerPriceViewHolder(itemView)
        }

        override fun getItemCount() = itemList.size

        override fun onBindViewHolder(holder: SecretAnswerPriceViewHolder, position: Int) {
            // Selection is worked out from selectedPosition at bind time, so notifying the old and
            // new rows is enough to move the highlight.
            holder.applyData(itemList[position], selectedPosition == position)
        }

        inner class SecretAnswerPriceViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
            private val priceValue: AppCompatTextView = view.findViewById(R.id.coin_price_title)
            /**
             * Positional format: the price, a space, then a suffix string. For example, price 10
             * becomes "10 " followed by the suffix.
             */
            private val pattern = "%1\$d %2\$s"

            fun applyData(price: Int, selected: Boolean) {
                priceValue.text = String.format(pattern, price, "\uD83D\uDD25")
                priceValue.isSelected = selected
            }

            init {
                // Notifies the old row, moves the selection to this holder's layout position,
                // stores it as the new default, and notifies the new row. For example, tapping row
                // 2 while row 0 is selected rebinds rows 0 and 2.
                view.setOnClickListener {
                    notifyItemChanged(selectedPosition)
                    selectedPosition = layoutPosition
                    defaultSelectedPosition = selectedPosition
                    notifyItemChanged(selectedPosition)
                    onPriceClickAction.invoke()
                }
            }
        }

        @Suppress("MagicNumber")
        private fun getValidDefaultSelectedPosition(): Int {
            val defaultPosition = AppConfiguration.instance().getSecretAnswersDefaultPriceSlot()
            return if (defaultPosition < 0 || defaultPosition > 5) {
                0
            } else {
                defaultPosition
            }
        }

        companion object {
            private const val NO_SELECTED_POSITION = -1
        }
    }

    /**
     * Implemented by the target fragment; each onDismiss calls exactly one of these methods when a
     * listener is set.
     */
    interface OnPriceSelectedListener {
        fun onPriceSelected(secretAnswerPrice: Int)
        fun onNothingSelected()
    }

    companion object {
        fun newInstance(): SecretAnswerPriceDialog {
            return SecretAnswerPriceDialog()
        }
    }
}
