/*
 * Shows a bottom dialog where the user picks one price from a three-column grid, with a locked
 * toggle that turns the selection on and off. Prices come from the Firebase configuration and feed
 * SecretAnswerPriceAdapter, which alone holds the selected position. The toggle's callback clears
 * that position on lock and restores the remembered default on unlock. Tapping a price updates the
 * selection and flips the toggle when it is not locked. On dismiss, the target fragment hears
 * either the chosen price or that nothing was picked.
 */
package com.evverel.features.answering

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
import com.evverel.configuration.firebase.FirebaseConfiguration
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.view.animatedToggle.LockedToggle

import org.koin.android.ext.android.getKoin

class SecretAnswerPriceDialog: DialogFragment() {

    /**
     * Resolved from Koin on first use, which happens in initUI while the dialog is being set up.
     */
    private val firebaseConfiguration: FirebaseConfiguration by lazy {
        getKoin().get<FirebaseConfiguration>()
    }

    /**
     * Runs after the adapter has already moved the selection to the tapped cell, so the toggle is
     * only flipped when it reports an unlocked state.
     */
    private val onPriceClickAction : () -> Unit = {
        if (!lockedToggle.isLockedState) {
            lockedToggle.toggle()
        }
    }

    /**
     * Stays null when no target fragment was set, and then dismissal reports to nobody.
     */
    private var priceListener: OnPriceSelectedListener? = null
    private lateinit var priceAdapter: SecretAnswerPriceAdapter
    private lateinit var lockedToggle: LockedToggle

    /**
     * Locking drops the highlighted price; unlocking brings back the last tapped cell, or the
     * configured default slot if none was tapped.
     */
    private val lockedChangedCallback = object: LockedToggle.LockedChangedCallback {
        override fun onLockedStateChanged(isLocked: Boolean) {
            if (isLocked) {
                priceAdapter.clearSelection()
            } else {
                priceAdapter.trySelectDefaultItem()
            }
        }
    }

    interface OnPriceSelectedListener {
        fun onPriceSelected(price: Int)
        fun onNothingSelected()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null target gives a null listener, but a target that does not implement the interface
        // makes this cast throw.
        priceListener = targetFragment as OnPriceSelectedListener?
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    companion object {
        @JvmStatic
        fun newInstance(): SecretAnswerPriceDialog {
            return SecretAnswerPriceDialog()
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_secret_answer_price, null)
        initUI(contentView)
        dialog.setContentView(contentView)
        dialog.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)

        // When the dialog has no window, params stays null and neither the width nor the
        // attributes are changed.
        var params: WindowManager.LayoutParams? = null
        if (dialog.window != null) {
            params = dialog.window?.attributes
        }
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window?.attributes = params
    }

    private fun initUI(contentView: View) {
        // Three columns, so six prices fill two rows.
        val gridLayoutManager = GridLayoutManager(context, 3)

        val priceItems = firebaseConfiguration.getSecretAnswerPriceList()
        priceAdapter = SecretAnswerPriceAdapter(priceItems, onPriceClickAction)

        contentView.findViewById<RecyclerView>(R.id.secretAnswerPriceDialogRecyclerView).run {
            layoutManager = gridLayoutManager
            adapter = priceAdapter
            setHasFixedSize(true)
        }

        lockedToggle = contentView.findViewById(R.id.secretAnswerPriceDialogLockedToggle)
        with(lockedToggle) {
            setLockedChangeCallback(lockedChangedCallback)
            // The toggle starts unlocked here, and only the delayed toggle below changes that
            // state.
            isLockedState = false
        }

        contentView.findViewById<ImageView>(R.id.secretAnswerPriceDialogClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
        contentView.findViewById<TextView>(R.id.secretAnswerPriceDialogTitle).text = getString(R.string.secret_set_price, "\uD83D\uDE48")

        // After 500 ms the toggle is flipped from its unlocked start, and it changes the selection
        // only through the callback above.
        contentView.postDelayed({
            lockedToggle.toggle()
        }, 500)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Depends on setupDialog having created priceAdapter before the dialog can be dismissed.
        if (priceAdapter.isPriceSelected()) {
            priceListener?.onPriceSelected(priceAdapter.getSelectedPrice())
        } else {
            priceListener?.onNothingSelected()
        }
    }

    class SecretAnswerPriceAdapter(private val itemList: List<Int>,
                                   val onPriceClickAction: () -> Unit
    ): RecyclerView.Adapter<SecretAnswerPriceAdapter.SecretAnswerPriceViewHolder>() {

        companion object {
            private const val NON_SELECTED_POSITION = -1
        }

        /**
         * A value of -1 means nothing is selected; isPriceSelected and trySelectDefaultItem both
         * test for it.
         */
        private var selectedPosition: Int = NON_SELECTED_POSITION
        private var defaultSelectedPosition: Int = getValidDefaultSelectedPosition()

        /**
         * The old cell is notified before the reset so it is redrawn without its highlight.
         */
        fun clearSelection() {
            notifyItemChanged(selectedPosition)
            selectedPosition = NON_SELECTED_POSITION
        }

        /**
         * Keeps an existing selection and only fills an empty one with the remembered default.
         */
        fun trySelectDefaultItem() {
            if (selectedPosition == NON_SELECTED_POSITION) {
                selectedPosition = defaultSelectedPosition
                notifyItemChanged(selectedPosition)
            }
        }

        fun isPriceSelected(): Boolean = selectedPosition != NON_SELECTED_POSITION
        /**
         * Call only when isPriceSelected is true, since -1 is not a valid index.
         */
        fun getSelectedPrice(): Int = itemList[selectedPosition]

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecretAnswerPriceViewHolder {
            return SecretAnswerPriceViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_secret_answer_price, parent, false))
        }

        override fun getItemCount(): Int = itemList.size

        override fun onBindViewHolder(holder: SecretAnswerPriceViewHolder, position: Int) {
            holder.applyData(itemList[position], selectedPosition == position)
        }

        inner class SecretAnswerPriceViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

            private val priceValue: AppCompatTextView = view.findViewById(R.id.coin_price_title)
            private val pattern: String = "%1\$d %2\$s"

            /**
             * The previous cell is refreshed first, then the tapped one. Its position is also
             * stored as the default, so a later lock and unlock brings it back.
             */
            init {
                view.setOnClickListener {
                    notifyItemChanged(selectedPosition)
                    selectedPosition = layoutPosition
                    defaultSelectedPosition = selectedPosition
                    notifyItemChanged(selectedPosition)

                    onPriceClickAction.invoke()
                }
            }

            fun applyData(price: Int, isChecked: Boolean) {
                // A price of 50 gives "50 " followed by the fixed suffix string.
                val priceString = String.format(pattern, price, "\uD83D\uDD25")
                priceValue.text = priceString
                priceValue.isSelected = isChecked
            }
        }

        private fun getValidDefaultSelectedPosition(): Int {
            val selectedDefaultSlotFromApi = AppConfiguration.instance().getSecretAnswersDefaultPriceSlot()

            // A slot from 0 to 5 is used as given. Any other value, such as 7 or -1, falls back to
            // the first cell, 0.
            return if(selectedDefaultSlotFromApi >= 0 && selectedDefaultSlotFromApi < 6){
                selectedDefaultSlotFromApi
            } else {
                0
            }
        }
    }

}
