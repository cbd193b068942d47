/*
 * Runs a selfie capture screen on the legacy android.hardware.Camera API. It opens the first
 * front-facing camera, sizes the preview to match the picture aspect ratio, and lets the user
 * take, undo and submit a photo. The camera is opened in onResume and again after a 200 ms delay,
 * and released in onPause; each open replaces the previous camera. A capture goes from takePicture
 * to CaptureCallback, which crops, rotates and flips the JPEG before setPhoto switches the screen
 * to review mode. Continue passes the shown bitmap to selfieCallback.uploadImage, while skip and
 * the error dialog's second action call selfieCallback.skip.
 */
package com.evverel.selfie

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.evverel.R
import com.evverel.activity.SelfieActivity
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.dialog.DefaultDialogClickListener
import com.evverel.core.dialog.SimpleDialogType
import com.evverel.core.view.openfunnel.OpenFunnelTitleView
import com.evverel.util.log.Logger
import com.github.chrisbanes.photoview.PhotoView

import java.util.Collections
import java.util.Comparator

class SelfieOldApiFragment : Fragment(), View.OnClickListener {

    private lateinit var overlay: View
    private lateinit var below: View
    private lateinit var messageTextView: OpenFunnelTitleView
    private lateinit var photoView: PhotoView
    private lateinit var messageWrapper: View
    private lateinit var photoWrapper: RelativeLayout
    private lateinit var container: ContainerLayout
    private lateinit var cameraPreview: CameraView

    private lateinit var captureButton: ImageButton
    private lateinit var undoButton: ImageButton
    private lateinit var continueButton: Button
    private lateinit var skipButton: TextView
    /**
     * Null until startCameraPreview opens a camera, and null again after releaseCamera; takeSelfie
     * does nothing while it is null.
     */
    private var camera: Camera? = null

    /**
     * Index passed to Camera.open; it is -1 when findFirstFrontFacingCamera finds no front camera.
     */
    private var cameraId = 0

    private var photo: Bitmap? = null

    /**
     * Receives skip and upload actions; calls go to EmptySelfieCallback until the host assigns
     * another callback.
     */
    var selfieCallback: SelfieActionCallback = EmptySelfieCallback()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.selfie_ofs_camera_fragment, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        photoView = view.findViewById(R.id.selfiePhotoView)
        cameraPreview = CameraView(context, photoView)
        val cameraPreviewContainer = view.findViewById<FrameLayout>(R.id.selfiePreview)
        cameraPreviewContainer.addView(cameraPreview)
        messageTextView = view.findViewById(R.id.ofsvStepTitle)

        below = view.findViewById(R.id.below)
        messageWrapper = view.findViewById(R.id.messageWrapper)
        photoWrapper = view.findViewById(R.id.photoWrapper)

        overlay = view.findViewById(R.id.overlay)
        container = view.findViewById(R.id.container)

        // Resolved before any startCameraPreview call, because both the delayed runnable and
        // onResume open this id.
        cameraId = findFirstFrontFacingCamera()
        captureButton = view.findViewById(R.id.capture)
        captureButton.setOnClickListener(this)
        undoButton = view.findViewById(R.id.undo)
        undoButton.setOnClickListener(this)
        continueButton = view.findViewById(R.id.continueButton)
        continueButton.setOnClickListener(this)
        skipButton = view.findViewById(R.id.skipButton)
        skipButton.setOnClickListener(this)

        // Starts in capture mode with no photo, which needs cameraPreview and all four buttons
        // bound above.
        preparePhotoWrapperLayout()

        // The preview is also started 200 ms after view creation, if still resumed, in addition
        // to onResume. The reopen logic in startCameraPreview makes the second call replace the first camera.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (isResumed) startCameraPreview()
            }
        }, 200)
    }

    override fun onResume() {
        super.onResume()
        startCameraPreview()
    }

    override fun onPause() {
        // Released before super.onPause so the camera is not held while the fragment is paused;
        // onResume reopens it.
        releaseCamera()
        super.onPause()
    }

    private fun releaseCamera() {
        camera?.release()
        camera = null
    }

    /**
     * Scans camera indexes in order and returns the first front-facing one, or -1 when none exists
     * or the device reports zero cameras.
     */
    private fun findFirstFrontFacingCamera(): Int {
        var foundId = -1
        val numberOfCameras = Camera.getNumberOfCameras()
        for (i in 0 until numberOfCameras) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                foundId = i
                break
            }
        }
        return foundId
    }

    private fun preparePhotoWrapperLayout() {
        setPhoto(null)
    }

    /**
     * Toggles between two modes: a bitmap shows the photo with undo and continue, while null
     * clears the image, calls cameraPreview.restart() and shows capture and skip.
     */
    private fun setPhoto(photo: Bitmap?) {
        this.photo = photo
        val hasPhoto = photo != null

        context?.let { photoView.setBackgroundColor(ContextCompat.getColor(it, R.color.ofs_background)) }

        messageTextView.setStepTitle(getString(if (hasPhoto) R.string.ofs_non_admin_selfie_message_after else R.string.ofs_non_admin_selfie_message))
        undoButton.visibility = if (hasPhoto) View.VISIBLE else View.INVISIBLE
        captureButton.visibility = if (hasPhoto) View.INVISIBLE else View.VISIBLE
        continueButton.visibility = if (hasPhoto) View.VISIBLE else View.INVISIBLE
        skipButton.visibility = if (hasPhoto) View.INVISIBLE else View.VISIBLE
        if (hasPhoto) {
            photoView.setImageBitmap(photo)
            captureButton.isEnabled = false
        } else {
            photoView.setImageResource(android.R.color.transparent)
            cameraPreview.restart()
            captureButton.isEnabled = true
        }
    }

    private fun startCameraPreview() {
        try {
            // Any camera from an earlier call is stopped and released first, since the same id is
            // reopened by both onResume and the delayed runnable.
            camera?.stopPreview()
            camera?.release()
            camera = Camera.open(cameraId)
            if (camera == null) {
                return
            }
            // Order matters: the preview size is written to the camera first, the container aspect
            // ratio then reads that size back, and only then does cameraPreview get the configured
            // camera.
            setOptimalCameraPreviewSize(camera!!)
            setContainerAspectRatioFromCameraPreview(camera!!)
            cameraPreview.setCamera(camera!!, cameraId, getWindowRotation()!!)
        } catch (e: Throwable) {
            Logger.e(SelfieActivity::class.java.simpleName, "Could not start camera preview", e)
            showCouldNotTakeSelfieDialog()
        }
    }

    private fun showCouldNotTakeSelfieDialog() {
        (activity as EvveRelActivity).dialogManager.showDialog(requireActivity(), SimpleDialogType.COULD_NOT_TAKE_SELFIE, object : DefaultDialogClickListener() {
            override fun onSecondAction() {
                selfieCallback.skip()
            }
        })
    }

    /**
     * Passes the longer side first whatever the orientation, e.g. a 480x640 preview gives
     * setAspectRatio(640, 480).
     */
    private fun setContainerAspectRatioFromCameraPreview(camera: Camera) {
        val previewSize = camera.getParameters().previewSize
        val isLandscape = previewSize.width > previewSize.height
        val w = if (isLandscape) previewSize.width else previewSize.height
        val h = if (isLandscape) previewSize.height else previewSize.width
        container.setAspectRatio(w, h)
    }

    private fun setOptimalCameraPreviewSize(camera: Camera) {
        val param = camera.parameters
        val pictureSize = param.pictureSize
        val supportedPreviewSizes = param.supportedPreviewSizes
        // Sorted tallest first, so the fallback is the tallest size and a later match overrides an
        // earlier one.
        Collections.sort(supportedPreviewSizes, CameraSizeComparator())
        val optimalSize = findProperPreviewSize(pictureSize, supportedPreviewSizes)
        param.setPreviewSize(optimalSize.width, optimalSize.height)
        camera.setParameters(param)
    }

    // Picks the last preview size whose aspect ratio matches the picture size, falling back to the first one
    private fun findProperPreviewSize(pictureSize: Camera.Size, supportedPreviewSizes: MutableList<Camera.Size>): Camera.Size {
        // Example: a 4000x3000 picture gives 133; with previews sorted as 1920x1080 (177),
        // 1280x960 (133), 640x480 (133), the result is 640x480; with no 133 entry it stays
        // 1920x1080.
        var old = supportedPreviewSizes[0]
        supportedPreviewSizes.forEach { newPreviewSize ->
            if (approximateAspectRatio(newPreviewSize) == approximateAspectRatio(pictureSize)) {
                old = newPreviewSize
            }
        }
        return old
    }

    private inner class CameraSizeComparator : Comparator<Camera.Size> {
        /**
         * Positive when rhs is taller, which orders sizes by descending height.
         */
        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            return rhs.height - lhs.height
        }
    }

    private fun approximateAspectRatio(size: Camera.Size): Int {
        // Truncated to an integer percent so near-equal ratios compare equal, e.g. 1920x1080 and
        // 1280x720 both give 177.
        return (100f * size.width / size.height).toInt()
    }

    private fun getWindowRotation(): Int? {
        // Display rotation constant, or 0 when detached; callers unwrap it with !!.
        return if (activity != null) activity?.windowManager?.defaultDisplay?.rotation else 0
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.capture -> takeSelfie()
            R.id.undo -> setPhoto(null)
            R.id.continueButton -> notifySelfieTakingDone()
            R.id.skipButton -> selfieCallback.skip()
        }
    }

    private fun notifySelfieTakingDone() {
        // The cast relies on continue being visible only after setPhoto put a bitmap into
        // photoView through setImageBitmap.
        val bitmapDrawable = photoView.drawable as BitmapDrawable
        selfieCallback.uploadImage(bitmapDrawable.bitmap)
    }

    private fun takeSelfie() {
        camera?.let {
            // Disabled so a second takePicture cannot start while one is pending;
            // CaptureErrorCallback or the catch below re-enables it, and on success it stays off
            // because setPhoto enters review mode.
            captureButton.isEnabled = false
            try {
                it.setErrorCallback(CaptureErrorCallback())
                // Only the third, JPEG callback is given, so onPictureTaken receives compressed
                // JPEG bytes.
                it.takePicture(null, null, CaptureCallback())
            } catch (t: Throwable) {
                captureButton.isEnabled = true
                showCouldNotTakeSelfieDialog()
            }
        }
    }

    private inner class CaptureErrorCallback : Camera.ErrorCallback {
        override fun onError(error: Int, camera: Camera) {
            captureButton.isEnabled = true
        }
    }

    private inner class CaptureCallback : Camera.PictureCallback {
        override fun onPictureTaken(data: ByteArray, camera: Camera) {
            val bitmapOptions = BitmapFactory.Options()
            bitmapOptions.inSampleSize = 1
            // Decoded at full resolution because inSampleSize is 1, then square-cropped, rotated
            // by the angle cameraPreview derives from the window rotation, flipped, and shown in
            // review mode.
            val sourceImage = BitmapFactory.decodeByteArray(data, 0, data.size, bitmapOptions)
            val resizedImage = resizeBitmap(sourceImage)
            val rotationAngle = cameraPreview.rotation(getWindowRotation()!!)
            val matrix = Matrix()
            matrix.postRotate(rotationAngle.toFloat())
            // Flip vertically to undo the front camera mirroring
            matrix.postScale(1f, -1f)
            val rotatedImage = Bitmap.createBitmap(resizedImage, 0, 0, resizedImage.width, resizedImage.height, matrix, true)
            setPhoto(rotatedImage)
        }
    }

    /**
     * Crops a centered square whose side is the shorter dimension, e.g. 1600x1200 gives 1200x1200
     * starting at x = 800 - 600 = 200.
     */
    private fun resizeBitmap(bitmap: Bitmap): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        return if (w > h) {
            Bitmap.createBitmap(bitmap, w / 2 - h / 2, 0, h, h)
        } else {
            Bitmap.createBitmap(bitmap, 0, h / 2 - w / 2, w, w)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
