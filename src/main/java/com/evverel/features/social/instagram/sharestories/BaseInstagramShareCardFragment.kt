/*
 * Shows a finished share card as one static image. On view creation the loading indicator is shown
 * and the subclass is asked to build a detached card view in its own time. When the subclass
 * reports the view ready through OnViewReadyCallback, the indicator is hidden and the view is
 * drawn into a screen-sized bitmap shown in shareRootImage. The two view fields are set in
 * onViewCreated, so the callback must not fire before that. applyQRCode uses the profile URL
 * passed in the arguments.
 */
package com.evverel.features.social.instagram.sharestories

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment
import com.evverel.R
import com.evverel.core.user.UserManager
import com.evverel.core.view.progress.LoadingView
import com.evverel.extensions.setVisible
import com.evverel.features.social.qr.QRHelper
import org.koin.android.ext.android.getKoin

abstract class BaseInstagramShareCardFragment : Fragment() {

    /**
     * Both are lateinit and assigned in onViewCreated; reading them earlier throws.
     */
    internal lateinit var shareRootImage: ImageView
    internal lateinit var loadingView: LoadingView

    val userManager: UserManager by lazy { getKoin().rootScope.get() }
    /**
     * The arguments must hold this key; if it is missing, the !! throws on first read, which
     * happens inside applyQRCode.
     */
    private val sharingProfileUrl: String by lazy { requireArguments().getString(EXTRA_SHARING_PROFILE_URL)!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_instagram_share_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        shareRootImage = view.findViewById(R.id.shareRootImage)
        loadingView = view.findViewById(R.id.shareLoadingView)
        loadingView.setAnimationEnabled(false)

        showLoading()
        // Loading is shown before the subclass starts, so the indicator stays up for the whole
        // asynchronous preparation until onReady hides it.
        prepareViewForShowingAsync(onViewReadyCallback)
    }

    private val onViewReadyCallback = object : OnViewReadyCallback {
        override fun onReady(view: View) {
            // Preparation can finish after the fragment has been removed; without this check,
            // hiding the indicator and reading resources in drawToBitmap would act on a detached
            // fragment.
            if (isAdded) {
                hideLoading()
                shareRootImage.setImageBitmap(drawToBitmap(view))
            }
        }
    }

    private fun showLoading() {
        loadingView.show()
    }

    private fun hideLoading() {
        loadingView.hide()
    }

    abstract fun prepareViewForShowingAsync(callback: OnViewReadyCallback)

    /**
     * The null parent leaves the view detached with no size, so its size comes only from the
     * measure pass in drawToBitmap.
     */
    protected fun inflateLayout(layoutResId: Int): View = (
        requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        ).inflate(layoutResId, null)

    protected fun applyQRCode(root: View, @IdRes qrCodeImageId: Int) {
        val qrCodeImage = root.findViewById<ImageView>(qrCodeImageId)
        // The profile URL is encoded into a square QR bitmap of QR_CODE_SIZE pixels per side.
        val bitmap = QRHelper().createQRFor(sharingProfileUrl, QR_CODE_SIZE, QR_CODE_SIZE)
        if (bitmap != null) {
            val drawable = RoundedBitmapDrawableFactory.create(requireContext().resources, bitmap)
            drawable.cornerRadius = 8F
            qrCodeImage.setImageDrawable(drawable)
        } else {
            // When no QR bitmap is produced, the image is hidden rather than left empty.
            qrCodeImage.setVisible(false)
        }
    }

    // Lays the detached view out at screen size and copies its drawing cache into a bitmap.
    protected fun drawToBitmap(root: View?): Bitmap? {
        if (root == null) {
            return null
        }

        val displayMetrics = resources.displayMetrics

        root.isDrawingCacheEnabled = true
        // EXACTLY specs force the view to the full screen whatever its layout params say; on a
        // 1080x2340 screen the bitmap is 1080x2340.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.EXACTLY)
        )

        // Layout must run after measure, or the drawing cache has no bounds to draw.
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val bitmap =
            Bitmap.createBitmap(root.measuredWidth, root.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        canvas.drawBitmap(root.drawingCache, 0f, 0f, paint)
        return bitmap
    }

    /**
     * Subclasses call onReady once, with the view to render, when its content has finished
     * loading.
     */
    interface OnViewReadyCallback {
        fun onReady(root: View)
    }

    companion object {
        const val EXTRA_SHARING_PROFILE_URL = "sharingProfileUrl"
        private const val QR_CODE_SIZE = 200
    }
}
