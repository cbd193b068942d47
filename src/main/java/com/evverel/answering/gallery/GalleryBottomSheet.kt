/*
 * Wraps a BottomSheetBehavior around a four-column gallery grid and passes picks to a
 * GalleryActionListener. init must run first: it hides the sheet, sets its peek height and creates
 * the RecyclerView that the state callback in setChangeableView uses. Images arrive asynchronously
 * from GalleryRepository. A path requested before they arrive is parked and applied on load;
 * otherwise, if the sheet is already open, the first image is selected and reported. Picking an
 * image or the all-photos button reports to the listener and hides the sheet.
 */
package com.evverel.answering.gallery

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.util.DimenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.util.ArrayList

class GalleryBottomSheet(private val bottomSheetContainerLayout: View, val galleryActionListener: GalleryActionListener) {

    interface GalleryActionListener {
        fun onOpenCameraSelected()
        fun onAllImagesSelected()
        fun onImageSelected(imagePath: String)
    }

    /**
     * These are lazy so the adapter and repository are built on first use. By then
     * imageSelectedListener and galleryImagesLoadingCallback, declared below, are initialised;
     * eager initialisers here would receive null.
     */
    private val galleryBottomSheetBehavior by lazy { BottomSheetBehavior.from(bottomSheetContainerLayout) }
    private val galleryAdapter: GalleryAdapter by lazy { GalleryAdapter(imageSelectedListener) }
    private val galleryRepository by lazy { GalleryRepository(galleryImagesLoadingCallback) }
    private lateinit var recyclerView: RecyclerView
    private var lateSelectedImagePath: String? = null

    private val galleryImagesLoadingCallback = object : GalleryRepository.GalleryImagesLoadCallback {
        override fun onImagesLoaded(list: ArrayList<String>) {
            galleryAdapter.applyGalleryImages(list)

            // A pending path takes priority. Otherwise an open sheet gets the same first-image
            // selection that show would have made.
            when {
                lateSelectedImagePath != null -> {
                    trySelectImage(lateSelectedImagePath!!)
                    lateSelectedImagePath = null
                }

                isGalleryOpen() -> makeSelectionsAndNotify()
            }
        }
    }

    private val imageSelectedListener = object: OnItemActionListener {
        override fun onCameraOpenAction() {
            galleryActionListener.onOpenCameraSelected()
        }

        override fun onImageSelected() {
            // The adapter marks the tapped position as selected before calling this, so a
            // selection exists here.
            val selectedImage = galleryAdapter.getSelectedImage()!!
            galleryActionListener.onImageSelected(selectedImage)
            hide()
        }
    }

    fun init() {
        galleryBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // Example: a 2000 px screen and a 40 px margin give a peek height of 800 + 40 = 840 px.
        galleryBottomSheetBehavior.peekHeight = (DimenUtils.getScreenHeight() * 2 / 5) + getBottomSheetMargin(bottomSheetContainerLayout.context)
        galleryBottomSheetBehavior.isHideable = true
        bottomSheetContainerLayout.visibility = View.VISIBLE

        initGalleryRecyclerView(bottomSheetContainerLayout)

        bottomSheetContainerLayout.findViewById<TextView>(R.id.galleryAllPhotosBtn).setOnClickListener {
            galleryActionListener.onAllImagesSelected()
            hide()
        }
    }

    fun loadAllImagesFromGallery(context: Context) {
        galleryRepository.loadAllImages(context)
    }

    private fun makeSelectionsAndNotify() {
        if (!galleryAdapter.hasSelectedImage()) {
            galleryAdapter.selectFirstImage()
        }

        val selectedImage = galleryAdapter.getSelectedImage()

        // Skips the camera placeholder, whose entry is this string. Also skips the null returned
        // when position 1 is past the end because no images were loaded.
        if (selectedImage != null && selectedImage != "openCamera") {
            galleryActionListener.onImageSelected(selectedImage)
        }
    }

    fun setChangeableView(changeableView: View){
        galleryBottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when(newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
                        // Once the sheet has expanded, dragging it down hides it instead of
                        // stopping at the collapsed height. The hidden state resets this.
                        galleryBottomSheetBehavior.skipCollapsed = true
                    }

                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        ViewCompat.setNestedScrollingEnabled(recyclerView, true)
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        galleryBottomSheetBehavior.skipCollapsed = false
                        ViewCompat.setNestedScrollingEnabled(recyclerView, true)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val margin = getBottomSheetMargin(bottomSheet.context)
                // Bottom padding follows the sheet's visible height minus the margin. For example,
                // height 2000, top 1400 and margin 40 give 560, and any value under 40 becomes 0.
                // Padding changes only while the value stays between 0 and peekHeight minus
                // margin, so above the peek height it keeps its last value.
                var bottom = (changeableView.height - bottomSheet.top) - margin
                if (bottom < margin) {
                    bottom = 0
                }
                if (bottom in 0..(galleryBottomSheetBehavior.peekHeight - margin)) {
                    changeableView.setPadding(changeableView.paddingLeft, changeableView.paddingTop, changeableView.paddingRight, bottom)
                }
            }
        })
    }

    fun getBottomSheetMargin(context: Context): Int {
        return context.resources.getDimension(R.dimen.galleryBottomSheetMargin).toInt()
    }

    private fun initGalleryRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.galleryRecyclerView)
        recyclerView.layoutManager = GridLayoutManager(view.context, 4)
        recyclerView.adapter = galleryAdapter
        val itemAnimator = DefaultItemAnimator()
        // With change animations off, notifyItemChanged rebinds the selection mark in place
        // instead of cross-fading the cell.
        itemAnimator.supportsChangeAnimations = false
        recyclerView.itemAnimator = itemAnimator
    }

    fun isGalleryOpen(): Boolean  = galleryBottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN

    /**
     * True after the first load even with no images, because the camera entry alone counts as one
     * item.
     */
    fun isInitialized(): Boolean = galleryAdapter.itemCount > 0

    fun clearSelections() = galleryAdapter.clearSelection()

    fun trySelectImage(imagePath: String) {
        val path = imagePath.replace("file://", "")
        when {
            galleryAdapter.isEmpty() -> lateSelectedImagePath = path

            else -> galleryAdapter.trySelectByImagePath(path)
        }
    }

    fun show() {
        galleryBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        if (isInitialized()) {
            makeSelectionsAndNotify()
        }
    }

    fun hide() {
        galleryBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
