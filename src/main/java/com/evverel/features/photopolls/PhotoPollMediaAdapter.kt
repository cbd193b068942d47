/*
 * Pages through a list of photo URLs in a PhotoViewPager, inflating one zoomable PhotoView page
 * per URL and loading it as a GIF or a still image according to its extension. Each page is tagged
 * with its URL, so the page-change listener registered at construction can find the newly selected
 * page and reset its zoom. setShowImages and remove call notifyDataSetChanged, and getItemPosition
 * decides which existing pages the pager rebuilds.
 */
package com.evverel.features.photopolls

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.evverel.R
import com.evverel.core.view.PhotoViewPager
import com.evverel.util.loadGif
import com.evverel.util.loadImage
import com.evverel.util.image.ImageUtils
import com.github.chrisbanes.photoview.PhotoView

class PhotoPollMediaAdapter(
    context: Context,
    private val imageViewPager: PhotoViewPager
) : PagerAdapter() {

    private val inflater = LayoutInflater.from(context)
    private var photos: MutableList<String> = mutableListOf()
    private var showImages = true

    fun getItem(position: Int): String? =
        if (position in 0 until photos.size) photos[position] else null

    init {
        imageViewPager.addOnPageChangeListener(PageChangeListener())
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageLayout = inflater.inflate(R.layout.pager_item_photo_gallery, container, false)
        val photoView = imageLayout.findViewById<PhotoView>(R.id.photo)
        if (showImages) {
            loadImageToView(photoView, photos[position])
        }
        // The tag is the URL itself, which is how onPageSelected finds this page; with duplicate
        // URLs, findViewWithTag returns whichever match it meets first.
        imageLayout.tag = photos[position]
        container.addView(imageLayout, 0)
        return imageLayout
    }

    private fun loadImageToView(view: ImageView, photo: String) {
        if (ImageUtils.isGifExtension(photo)) {
            loadGif(view, photo)
        } else {
            loadImage(view, photo)
        }
    }

    /**
     * The pager passes the page View here, and when it is not found in photos the result is
     * POSITION_NONE, so the page is destroyed and re-instantiated on the next
     * notifyDataSetChanged.
     */
    override fun getItemPosition(item: Any): Int {
        val index = photos.indexOf(item)
        return if (index == -1) POSITION_NONE else index
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return photos.size
    }

    fun setShowImages(showImages: Boolean) {
        this.showImages = showImages
        notifyDataSetChanged()
    }

    fun setItems(items: MutableList<String>) {
        // Keeps the caller's list rather than a copy, so remove edits that list too, and no notify
        // is sent here.
        this.photos = items
    }

    fun remove(position: Int) {
        if (photos.size > position && position >= 0) {
            photos.removeAt(position)
            notifyDataSetChanged()
        }
    }

    private inner class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            val currentView = imageViewPager.findViewWithTag<View>(photos[position])
            if (currentView != null) {
                val photoView = currentView.findViewById<PhotoView>(R.id.photo)
                photoView.attacher.setScale(1.0f, true)
            }
        }
    }
}
