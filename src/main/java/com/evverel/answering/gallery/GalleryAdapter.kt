/*
 * Shows a grid of gallery images after a fixed camera entry at position 0, and tracks one selected
 * position. The owner fills the grid with applyGalleryImages, then moves the selection with
 * selectFirstImage, trySelectByImagePath or clearSelection. Each change notifies the old and new
 * positions, so only those cells rebind their mark. The camera cell reports taps as
 * onCameraOpenAction. An image cell first records its own position as selected and then reports
 * onImageSelected, so the listener can read getSelectedImage.
 */
package com.evverel.answering.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.util.loadImage

class GalleryAdapter(val itemActionListener: OnItemActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // Placeholder entry at position 0 that opens the camera
        private const val OPEN_CAMERA_ITEM = "openCamera"
    }

    /**
     * Stays empty until the first applyGalleryImages. After that the camera placeholder is always
     * first, so a load with no images leaves a size of 1.
     */
    private var items = mutableListOf<String?>()
    private var selectedPosition = RecyclerView.NO_POSITION

    fun applyGalleryImages(list: MutableList<String>) {
        items.clear()
        items.add(OPEN_CAMERA_ITEM)
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        if (viewType == 1) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_open_camera_bottom_sheet, parent, false)
            holder = OpenCameraViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_bottom_sheet, parent, false)
            holder = GalleryViewHolder(itemView)
        }

        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Position 0 is the camera entry (type 1), and every other position is an image (type 2).
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 1 else 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GalleryViewHolder -> holder.bind(items[position]!!, selectedPosition == position)

            is OpenCameraViewHolder -> holder.bind()
        }
    }

    fun isEmpty(): Boolean = items.isEmpty()

    fun selectFirstImage() {
        // Position 1 is the first image after the camera entry. With no images loaded it is past
        // the end, so getSelectedImage returns null.
        selectedPosition = 1
        notifyItemChanged(selectedPosition)
    }

    fun trySelectByImagePath(imagePath: String) {
        val index = items.indexOf(imagePath)

        notifyItemChanged(selectedPosition)
        // indexOf gives -1 for an unknown path, so the selection falls back to 0, the camera
        // entry. A match at 0 also selects 0.
        selectedPosition = if (index > 0) index else 0
        notifyItemChanged(selectedPosition)
    }

    fun hasSelectedImage(): Boolean = items.isNotEmpty() && selectedPosition != RecyclerView.NO_POSITION

    fun getSelectedImage(): String? = if (selectedPosition < items.size) items[selectedPosition] else null

    fun clearSelection() {
        notifyItemChanged(selectedPosition)
        selectedPosition = RecyclerView.NO_POSITION
    }

    inner class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val selectedMark = itemView.findViewById<FrameLayout>(R.id.gallerySelectedMark)
        private val galleryImageView = itemView.findViewById<ImageView>(R.id.galleryImageView)

        fun bind(imageUrl: String, selected: Boolean) {
            loadImage(galleryImageView, imageUrl)
            selectedMark.visibility = if (selected) View.VISIBLE else View.GONE

            itemView.setOnClickListener {
                // Notify the old position before overwriting it so its mark clears, then notify
                // the new position so its mark shows.
                notifyItemChanged(selectedPosition)
                selectedPosition = layoutPosition
                notifyItemChanged(selectedPosition)
                itemActionListener.onImageSelected()
            }
        }
    }

    inner class OpenCameraViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            itemView.setOnClickListener { itemActionListener.onCameraOpenAction() }
        }
    }
}
