/*
 * Shows a bottom sheet dialog listing icon-and-text rows that a subclass defines, and reports
 * which row was tapped. During dialog setup the item list is cleared, the subclass's setupItems
 * fills it through the setupItem overloads, and a RecyclerView adapter binds each item to a row. A
 * tap dismisses the sheet, then passes the row's position and the item's id, kept in the row
 * view's tag, to the single registered listener, which does nothing by default.
 */
package com.evverel.features.settings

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

    private val itemList = arrayListOf<BottomSheetItem>()

    /**
     * Starts as a callback that ignores clicks, so rows can be tapped before any listener is set.
     */
    private var onBottomSheetItemClickListener: OnBottomSheetItemClickListener = EmptyCallback()

    protected abstract fun setupItems()

    /**
     * An icon of -1 means the row shows no image; id falls back to -1 when none is given.
     */
    data class BottomSheetItem(@DrawableRes val icon: Int, @StringRes val text: Int, val id:Int = -1)

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = LayoutInflater.from(context).inflate(R.layout.bottomsheet_layout, null)
        dialog.setContentView(initViews(contentView))
    }

    private fun initViews(contentView: View): View {
        // Clearing first stops items from an earlier setup being added again when the dialog is
        // set up once more.
        itemList.clear()
        setupItems()

        val layoutManager = LinearLayoutManager(context)
        val adapter = BottomSheetAdapter(itemList)

        contentView.findViewById<RecyclerView>(R.id.bottomsheetList).apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            this.adapter = adapter
        }?.also {
            recyclerView = it
        }

        return contentView
    }


    protected fun setupItem(@DrawableRes icon: Int, @StringRes text: Int, id:Int) {
        itemList.add(BottomSheetItem(icon,text,id))
    }

    protected fun setupItem(@DrawableRes icon: Int, @StringRes text: Int) {
        itemList.add(BottomSheetItem(icon,text))
    }

    /**
     * Text-only row: icon -1 makes applyData clear the image, and id stays at the default -1.
     */
    protected fun setupItem(@StringRes text: Int) {
        itemList.add(BottomSheetItem(-1,text))
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnBottomSheetItemClickListener(onBottomSheetItemClickListener: OnBottomSheetItemClickListener){
        this.onBottomSheetItemClickListener = onBottomSheetItemClickListener
    }

    /**
     * Inner so its view holders can reach the sheet's dismiss call and its listener.
     */
    inner class BottomSheetAdapter(private val itemList: ArrayList<BottomSheetItem>) : RecyclerView.Adapter<BottomSheetAdapter.BottomSheetViewHolder>(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetViewHolder {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.item_bottomsheet, parent, false)
            return BottomSheetViewHolder(root)
        }

        override fun getItemCount(): Int {
            return itemList.size
        }

        override fun onBindViewHolder(holder: BottomSheetViewHolder, position: Int) {
            holder.applyData(itemList[position])
        }

        inner class BottomSheetViewHolder(private val view : View) : BaseViewHolder<BottomSheetItem>(view) {
            private val titleTxt : AppCompatTextView
            private val iconImageView : ImageView

            init{
                titleTxt = view.findViewById(R.id.bottomsheetText)
                iconImageView = view.findViewById(R.id.bottomsheetImageView)

                // Set once per holder; position and tag are read at click time, so a recycled
                // holder reports the item it currently shows.
                view.setOnClickListener{
                    // The sheet is dismissed before the listener runs; this dismiss variant does
                    // not throw if the fragment state was already saved.
                    this@BaseBottomSheet.dismissAllowingStateLoss()
                    this@BaseBottomSheet.onBottomSheetItemClickListener.onClick(bindingAdapterPosition,view.tag as Int)
                }
            }

            override fun applyData(item: BottomSheetItem) {
                // Clearing the image matters because a recycled row may still show the previous
                // item's icon.
                if(item.icon != -1)
                    iconImageView.setImageResource(item.icon)
                else
                    iconImageView.setImageDrawable(null)
                titleTxt.setText(item.text)
                // The click handler reads this back, so a row added with setupItem(text) reports
                // id -1.
                view.tag = item.id
            }
        }
    }

    interface OnBottomSheetItemClickListener{
        fun onClick(position: Int,id: Int)
    }

    class EmptyCallback : OnBottomSheetItemClickListener{
        override fun onClick(position: Int,id: Int) {
            // Do nothing
        }
    }
}
