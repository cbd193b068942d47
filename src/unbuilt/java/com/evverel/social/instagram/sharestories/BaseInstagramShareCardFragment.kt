/*
 * Renders a share card off-screen and shows it in a fragment as one bitmap. onViewCreated shows
 * the loading view and asks the subclass to build its card through prepareViewForShowingAsync.
 * When the subclass hands the finished view to the callback, the loading view is hidden and the
 * view is drawn into a bitmap for shareRootImage. Subclasses use inflateLayout to build a detached
 * card. They use applyQRCode to add a QR code of the profile URL taken from the fragment
 * arguments.
 */
package com.evverel.social.instagram.sharestories

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment
import com.evverel.R
import com.evverel.core.view.progress.LoadingView
import com.evverel.extensions.setVisible
import com.evverel.social.qr.QRHelper
import com.evverel.user.UserManager
import org.koin.android.ext.android.inject

abstract class BaseInstagramShareCardFragment : Fragment() {

    internal lateinit var loadingView: LoadingView
    internal lateinit var shareRootImage: ImageView
    val userManager by inject<UserManager>()

    /**
     * Read on first use. The fragment must have been given arguments holding a non-null
     * EXTRA_SHARING_PROFILE_URL, or this throws.
     */
    private val sharingProfileUrl: String by lazy { arguments!!.getString(EXTRA_SHARING_PROFILE_URL)!! }

    private val onViewReadyCallback = object : OnViewReadyCallback {
        override fun onReady(view: View) {
            // The subclass may call back after the fragment has been removed. In that case the
            // result is dropped, because drawToBitmap reads resources, which need an attached
            // fragment.
            if (isAdded) {
                hideLoading()
                shareRootImage.setImageBitmap(drawToBitmap(view))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_instagram_share_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        shareRootImage = view.findViewById(R.id.shareRootImage)
        loadingView = view.findViewById(R.id.shareLoadingView)
        loadingView.setAnimationEnabled(false)
        showLoading()

        // The callback may fire later, for example after an image load, so the loading view stays
        // visible until then.
        prepareViewForShowingAsync(onViewReadyCallback)
    }

    private fun showLoading() {
        loadingView.show()
    }

    private fun hideLoading() {
        loadingView.hide()
    }

    abstract fun prepareViewForShowingAsync(callback: OnViewReadyCallback)

    protected fun inflateLayout(@LayoutRes layout: Int): View {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view is inflated with no parent, so it stays detached and is never shown on screen.
        // It is measured and laid out only when drawToBitmap draws it.
        return inflater.inflate(layout, null)
    }

    protected fun applyQRCode(view: View, imageViewId: Int) {
        val qrCodeImage = view.findViewById<ImageView>(imageViewId)
        // The QR code is requested at 200 by 200 pixels. If no bitmap comes back, the QR image
        // view is hidden instead of being left empty.
        val sharingProfileUrlQRCode = QRHelper().createQRFor(sharingProfileUrl, 200, 200)
        val roundedDrawable: RoundedBitmapDrawable?
        if (sharingProfileUrlQRCode != null) {
            roundedDrawable = RoundedBitmapDrawableFactory.create(requireContext().resources, sharingProfileUrlQRCode)
            roundedDrawable.cornerRadius = 8f
            qrCodeImage.setImageDrawable(roundedDrawable)
        } else {
            qrCodeImage.setVisible(false)
        }
    }

    /**
     * Returns null for a null view. Otherwise it measures the view at exactly the screen size,
     * lays it out, and copies its drawing cache into a new ARGB_8888 bitmap of the measured size.
     * For example, a 1080 by 1920 screen gives a 1080 by 1920 bitmap.
     */
    protected fun drawToBitmap(layout: View?): Bitmap? {
        if (layout == null) {
            return null
        }
        val displayMetrics = resources.displayMetrics

        // Lay out the detached view at full screen size so it can be rendered off-screen
        layout.isDrawingCacheEnabled = true
        layout.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
                       View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)

        val bitmap = Bitmap.createBitmap(layout.measuredWidth, layout.measuredHeight, Bitmap.Config.ARGB_8888)
        val bigCanvas = Canvas(bitmap)
        val paint = Paint()

        bigCanvas.drawBitmap(layout.drawingCache, 0f, 0f, paint)

        return bitmap
    }

    companion object {

        const val EXTRA_SHARING_PROFILE_URL = "sharingProfileUrl"
    }

    interface OnViewReadyCallback {
        fun onReady(view: View)
    }
}
