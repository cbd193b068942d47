/*
 * Feeds a ViewPager of zoomable poll photos from a list of image URLs. Each page is inflated,
 * filled through ImageLoader as a GIF or still image when images are enabled, and tagged with its
 * URL. The page listener uses that tag to find a page again. setItems swaps the list without
 * notifying, so callers need notifyDataSetChanged, or setShowImages, afterwards.
 */
package com.evverel.photopolls

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evverel.R
import com.evverel.core.view.PhotoViewPager
import com.evverel.util.ImageLoader
import com.evverel.util.ImageUtils
import com.github.chrisbanes.photoview.PhotoView

class PhotoPollMediaAdapter(
    context: Context,
    private val imageViewPager: PhotoViewPager
) : PagerAdapter() {

    private var inflater: LayoutInflater = LayoutInflater.from(context)
    private var photos = listOf<String>()
    private var showImages = true

    /**
     * Registering in init attaches the listener once per adapter, to the pager given at
     * construction.
     */
    init {
        imageViewPager.addOnPageChangeListener(PageChangeListener())
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val imageLayout = inflater.inflate(R.layout.pager_item_photo_gallery, view, false)
        val imageView = imageLayout.findViewById<PhotoView>(R.id.photo)

        // With images hidden, the page is still created and tagged but left empty.
        if (showImages) {
            loadImageToView(imageView, photos[position])
        }

        imageLayout.tag = photos[position]
        view.addView(imageLayout, 0)
        return imageLayout
    }

    private fun loadImageToView(view: ImageView, url: String) {
        if (ImageUtils.isGifExtension(url)) {
            ImageLoader.loadGif(view, url)
        } else {
            ImageLoader.loadImage(view, url)
        }
    }

    /**
     * Returning POSITION_NONE for an item not found in photos tells the pager to destroy and
     * rebuild that page.
     */
    override fun getItemPosition(item: Any): Int {
        val tag = item
        val index = photos.indexOf(tag)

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

    fun setItems(items: List<String>) {
        photos = items
    }

    private inner class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {

        /**
         * Resets the newly selected page to scale 1 with animation, finding the page by its URL
         * tag. A page that has not been created yet returns null and is skipped.
         */
        override fun onPageSelected(position: Int) {
            val v = imageViewPager.findViewWithTag<View>(photos[position])
            if (v != null) {
                val currentPoll = v.findViewById<PhotoView>(R.id.photo)
                currentPoll.attacher.setScale(1f, true)
            }
        }
    }
}
