/*
 * Provides a bottom sheet whose options come from subclasses. During setupDialog the layout is
 * inflated, and initViews calls the subclass's setupItems, which adds rows through setupItem. The
 * collected list is then shown in a RecyclerView. Tapping a row dismisses the sheet and reports
 * the row's position and id to the registered listener.
 */
package com.evverel.settings

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    private var recyclerView: RecyclerView? = null
    /**
     * Starts as a no-op, so taps before setOnBottomSheetItemClickListener is called do nothing and
     * need no null check.
     */
    private var onBottomSheetItemClickListener: OnBottomSheetItemClickListener = EmptyCallback()
    /**
     * The adapter is given this same list, filled only by the setupItem overloads.
     */
    private val itemList: ArrayList<BottomSheetItem> = ArrayList()

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = LayoutInflater.from(context).inflate(R.layout.bottomsheet_layout, null)
        dialog.setContentView(initViews(contentView))
    }

    protected abstract fun setupItems()

    private fun initViews(contentView: View): View {
        // Must run before the adapter is built, because the adapter reads itemCount from this
        // list.
        setupItems()

        val linearLayoutManager = LinearLayoutManager(context)
        val bottomSheetAdapter = BottomSheetAdapter(itemList)
        recyclerView = contentView.findViewById<RecyclerView>(R.id.bottomsheetList).apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            adapter = bottomSheetAdapter
        }
        return contentView
    }

    protected fun setupItem(@DrawableRes iconRes: Int, @StringRes textRes: Int, id: Int) {
        itemList.add(BottomSheetItem(iconRes, textRes, id))
    }

    protected fun setupItem(@DrawableRes iconRes: Int, @StringRes textRes: Int) {
        itemList.add(BottomSheetItem(iconRes, textRes))
    }

    protected fun setupItem(@StringRes textRes: Int) {
        // An icon of -1 marks a text-only row; applyData then skips setting an image.
        itemList.add(BottomSheetItem(-1, textRes))
    }

    fun setOnBottomSheetItemClickListener(onBottomSheetItemClickListener: OnBottomSheetItemClickListener) {
        this.onBottomSheetItemClickListener = onBottomSheetItemClickListener
    }

    inner class BottomSheetAdapter(private val itemList: ArrayList<BottomSheetItem>) :
        RecyclerView.Adapter<BottomSheetAdapter.BottomSheetViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bottomsheet, parent, false)
            return BottomSheetViewHolder(view)
        }

        override fun getItemCount(): Int {
            return itemList.size
        }

        override fun onBindViewHolder(holder: BottomSheetViewHolder, position: Int) {
            holder.applyData(itemList[position])
        }

        inner class BottomSheetViewHolder(private val view: View) : BaseViewHolder<BottomSheetItem>(view) {

            private val titleTxt: AppCompatTextView = view.findViewById(R.id.bottomsheetText)
            private val iconImageView: ImageView = view.findViewById(R.id.bottomsheetImageView)

            init {
                view.setOnClickListener {
                    dismissAllowingStateLoss()
                    // Dismissing first and then reporting means the listener runs with the sheet
                    // already closing. The id comes from the tag that applyData stores, so it is
                    // -1 for items added without an id.
                    onBottomSheetItemClickListener.onClick(bindingAdapterPosition, view.tag as Int)
                }
            }

            override fun applyData(item: BottomSheetItem) {
                // Rows without an icon leave the ImageView's current drawable untouched.
                if (item.icon != -1) {
                    iconImageView.setImageResource(item.icon)
                }
                titleTxt.setText(item.text)
                view.tag = item.id
            }
        }
    }

    /**
     * id defaults to -1, which the click listener passes on when setupItem was called without one.
     */
    data class BottomSheetItem(val icon: Int, val text: Int, val id: Int = -1)

    interface OnBottomSheetItemClickListener {
        fun onClick(position: Int, id: Int)
    }

    class EmptyCallback : OnBottomSheetItemClickListener {
        override fun onClick(position: Int, id: Int) {
            // empty
        }
    }
}
