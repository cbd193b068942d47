/*
 * Shows a full-screen dialog with one or more share cards in a ViewPager, then either sends the
 * current card's image to Instagram Stories or saves it to the public Pictures folder. newInstance
 * stores the mode and tracking screen name in the fragment arguments, and onCreate reads them
 * before any view or lazy value needs them. applyLayout picks the page adapter and sets up the
 * text, tabs and buttons for that mode. On share, it checks that the card's image is loaded,
 * writes the bitmap to a file on the IO dispatcher and either starts the stories intent through a
 * FileProvider URI or goes through the generated permission check to save it to the gallery. Show,
 * close and post events go to both StatisticsManager and the BI tracker, and coroutines run in
 * uiScope, which is registered as a lifecycle observer.
 */
package com.evverel.features.social.instagram.sharestories

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.adapter.ViewPagerAdapter
import com.evverel.core.coroutine.UiLifecycleScope
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.user.UserManager
import com.evverel.core.view.slidingPanel.ShareUserConfiguration
import com.evverel.extensions.setVisible
import com.evverel.features.social.instagram.sharestories.profile.ProfileInstagramShareCardPageAdapter
import com.evverel.features.social.instagram.sharestories.question.QuestionShareCardPageAdapter
import com.evverel.social.instagram.sharestories.onRequestPermissionsResult
import com.evverel.social.instagram.sharestories.runSavingImageWithQRWithPermissionCheck
import com.google.android.material.tabs.TabLayout

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher generates runSavingImageWithQRWithPermissionCheck and the
 * onRequestPermissionsResult extension from the permission annotations in this class.
 */
@RuntimePermissions
class InstagramShareStoriesDialog : DialogFragmentWithProgress() {

    private val userManager: UserManager by inject()

    private val biEventTracker: ActionTrackerBI by inject()

    private val uiScope = UiLifecycleScope()

    /**
     * Set in onCreate from the arguments, so it must be assigned before isMultiCardEnabled,
     * getSharingProfileUrl or getStatisticEventType are first used.
     */
    private lateinit var mode: Mode

    private lateinit var pageAdapter: ViewPagerAdapter

    private lateinit var viewPager: ViewPager

    /**
     * Lazy, so it reads mode on first access and keeps that value for the fragment's lifetime;
     * true only when the config flag is on and the mode is INSTAGRAM.
     */
    private val isMultiCardEnabled: Boolean by lazy {
        if (AppConfiguration.instance().isInstagramShareStoriesViewPagerEnabled) {
            mode == Mode.INSTAGRAM
        } else {
            false
        }
    }

    /**
     * Lazy because context is only available once the fragment is attached; built from the current
     * user's uid and used both to create links and to copy the link to the clipboard.
     */
    private val shareUserConfiguration: ShareUserConfiguration by lazy {
        ShareUserConfiguration(context, userManager.user.uid)
    }

    private lateinit var trackingScreenName: String

    private lateinit var sharePostBtn: Button

    enum class Mode {
        INSTAGRAM,
        QUESTION,
        QR
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(uiScope)
        // Both arguments must be present, so creating the dialog without newInstance throws here;
        // Mode.valueOf also throws on a name that is not an enum constant.
        trackingScreenName = arguments?.getString(EXTRA_TRACKING_SCREEN_NAME)!!
        mode = Mode.valueOf(arguments?.getString(EXTRA_DIALOG_MODE)!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_instagram_share, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)

        handleBackPress()
        applyLayout()

        // Sent each time the view is created, so a recreated view reports another show.
        StatisticsManager.instance().addInstantEvent(getStatisticEventType(), trackingScreenName, STATUS_SHOW)
        biEventTracker.trackDialogShow(trackingScreenName)
    }

    // The dialog is not cancelable, so the back key is handled here to track the close
    private fun handleBackPress() {
        // Acting only on ACTION_UP records one close per press instead of one on key down and one
        // on key up; returning false leaves the key unconsumed.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_UP &&
                keyCode == KeyEvent.KEYCODE_BACK
            ) {
                trackCloseEvent()
                dismissAllowingStateLoss()
            }
            false
        }
    }

    private fun trackCloseEvent() {
        StatisticsManager.instance().addInstantEvent(getStatisticEventType(), trackingScreenName, STATUS_CLOSE)
        biEventTracker.trackActionClose(trackingScreenName)
        // The card position is reported 1-based, for example currentItem 0 is sent as "1".
        if (isMultiCardEnabled) {
            StatisticsManager.instance().addInstantEvent(
                StatisticEventType.INSTA_PROFILE_STICKER,
                (viewPager.currentItem + 1).toString(),
                STATUS_CLOSE
            )
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
    }

    private fun applyLayout() {
        // QUESTION mode reads the question text argument, which only the question overload of
        // newInstance stores, so the !! throws if it is missing.
        pageAdapter = if (mode == Mode.QUESTION) {
            QuestionShareCardPageAdapter(arguments?.getString(EXTRA_QUESTION_TEXT)!!, getSharingProfileUrl(), childFragmentManager)
        } else {
            ProfileInstagramShareCardPageAdapter(isMultiCardEnabled, getSharingProfileUrl(), childFragmentManager)
        }

        viewPager = requireView().findViewById<ViewPager>(R.id.profileShareViewPager).apply { adapter = pageAdapter }
        val tabLayout = requireView().findViewById<TabLayout>(R.id.profileShareTabLayout)

        // Tab dots, the configured start page and the peeking side cards apply only to the
        // multi-card pager.
        if (isMultiCardEnabled) {
            tabLayout.visibility = View.VISIBLE
            tabLayout.setupWithViewPager(viewPager, true)
            setDefaultCardPosition()
            addVisibleSideCards()
        }

        val shareDescriptionView = requireView().findViewById<AppCompatTextView>(R.id.profileShareDialogDescription)
        val shareLinkBlockView = requireView().findViewById<LinearLayout>(R.id.profileShareDialogLinkRoot)
        val shareLinkView = requireView().findViewById<AppCompatTextView>(R.id.profileShareDialogLink)

        if (mode == Mode.QUESTION) {
            shareLinkBlockView.setVisible(false)
        } else {
            shareDescriptionView.setVisible(false)
            // The link label is formatted with the current user's uid.
            shareLinkView.text = context?.getString(R.string.instagram_share_sticker_title, userManager.user.uid)
        }

        sharePostBtn = requireView().findViewById(R.id.instagramSharePostBtn)
        if (mode == Mode.QR) {
            sharePostBtn.setText(R.string.share_s_qr_code_dialog_button)
        }
        // Clicks do nothing while the current card's image drawable is still null.
        sharePostBtn.setOnClickListener {
            if (isBitmapReady()) {
                // QR mode saves the card to the gallery, which needs storage write access.
                if (mode == Mode.QR) runSavingImageWithQRWithPermissionCheck() else launchShareIntent()
            }
        }

        // Dismissing first is harmless here because trackCloseEvent only reads
        // viewPager.currentItem, which keeps its value.
        requireView().findViewById<AppCompatImageView>(R.id.instagramCloseBtn).setOnClickListener {
            dismissAllowingStateLoss()
            trackCloseEvent()
        }
    }

    // Lets the neighbouring cards peek in at the sides of the pager
    private fun addVisibleSideCards() {
        val sidePadding = resources.getDimensionPixelSize(R.dimen.instagramShareSidePadding)
        val pagerOffset  = resources.getDimensionPixelSize(R.dimen.instagramShareVisibleSideCardSize)
        viewPager.clipToPadding = false
        // With sidePadding 40px and a visible side card of 16px, each side gets 40px of padding
        // and the margin is 24px. clipToPadding false lets the neighbouring pages draw into that
        // padding, so 16px of each one shows.
        viewPager.pageMargin = sidePadding - pagerOffset
        viewPager.setPadding(sidePadding, 0, sidePadding, 0)
    }

    private fun setDefaultCardPosition() {
        val defaultPage = AppConfiguration.instance().instagramShareStoriesViewPagerDefaultPage
        // Values outside the page range are ignored; with 3 pages only 0 to 2 are accepted, so 5
        // leaves the pager on page 0.
        if (defaultPage in 0..(pageAdapter.count - 1)) {
            viewPager.setCurrentItem(defaultPage, false)
        }
    }

    private fun getCurrentCardPage(): BaseInstagramShareCardFragment {
        // The cast assumes both adapters supply BaseInstagramShareCardFragment pages; any other
        // page type throws ClassCastException.
        return pageAdapter.getActiveFragment(viewPager, viewPager.currentItem) as BaseInstagramShareCardFragment
    }

    private fun launchShareIntent() {
        uiScope.launch {
            showProgress()
            // The async result is awaited at once, so this runs in sequence. The card is written
            // as mainContainer.jpeg in the app's external files folder, replacing the previous
            // share file.
            val imageUri = async {
                getUriForFile(requireContext(), getBitmapForShare(), "mainContainer", true)
            }.await()

            val storiesIntent = Intent("com.instagram.share.ADD_TO_STORY")
            // The read grant on the intent lets the receiving activity open the content URI. The
            // explicit grant below also covers the Instagram package by name.
            storiesIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            storiesIntent.setDataAndType(imageUri, "image/*")

            hideProgress()
            context?.grantUriPermission("com.instagram.android", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // resolveActivity returns null when no installed app handles the stories action; the
            // user then sees an error toast, and the dialog is dismissed in both branches.
            if (context?.packageManager?.resolveActivity(storiesIntent, 0) != null) {
                if (mode == Mode.INSTAGRAM) {
                    // Only INSTAGRAM mode puts the profile link on the clipboard.
                    shareUserConfiguration.copyLinkIntoClipboard()
                }

                StatisticsManager.instance().addInstantEvent(getStatisticEventType(), trackingScreenName, STATUS_POST)
                biEventTracker.trackActionShare(trackingScreenName)
                if (isMultiCardEnabled) {
                    StatisticsManager.instance().addInstantEvent(
                        StatisticEventType.INSTA_PROFILE_STICKER,
                        (viewPager.currentItem + 1).toString(),
                        STATUS_POST
                    )
                }
                startActivityForResult(storiesIntent, 0)
            } else {
                Toast.makeText(context, R.string.errors_generic_error, Toast.LENGTH_LONG).show()
            }
            dismissAllowingStateLoss()
        }
    }

    private fun getStatisticEventType() = when (mode) {
        Mode.INSTAGRAM -> StatisticEventType.INSTAGRAM_SHARE_PROFILE
        Mode.QUESTION -> StatisticEventType.INSTAGRAM_SHARE_QUESTION
        Mode.QR -> StatisticEventType.QR_CODE
    }

    /**
     * Runs on the IO dispatcher; the authority string must match the FileProvider declared for the
     * app, or getUriForFile throws.
     */
    suspend fun getUriForFile(
        context: Context,
        bitmap: Bitmap,
        name: String,
        isJpegFormat: Boolean,
        saveToGallery: Boolean = false
    ): Uri = withContext(Dispatchers.IO) {
        FileProvider.getUriForFile(context, "com.evverel.fileprovider", saveBitmapToFile(bitmap, name, isJpegFormat, saveToGallery))
    }

    /**
     * saveToGallery picks the public Pictures folder, otherwise the app-specific external files
     * folder. A file with the same name is overwritten, and the bitmap is compressed at quality
     * 100.
     */
    protected fun saveBitmapToFile(bitmap: Bitmap, name: String, isJpegFormat: Boolean,     saveToGallery: Boolean = false): File {
        val storagePath = if (saveToGallery) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else context?.getExternalFilesDir(null)
        storagePath?.mkdirs()

        val file = File(storagePath, "$name.${if (isJpegFormat) "jpeg" else "png"}")
        val out = FileOutputStream(file)
        bitmap.compress(if (isJpegFormat) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 100, out)
        out.flush()
        out.close()
        return file
    }

    fun getBitmapForShare(): Bitmap {
        // The cast expects a BitmapDrawable; isBitmapReady only checks that the drawable is not
        // null.
        return (getCurrentCardPage().shareRootImage.drawable as BitmapDrawable).bitmap
    }

    private fun isBitmapReady(): Boolean = getCurrentCardPage().shareRootImage.drawable != null

    private fun getSharingProfileUrl(): String {
        return when (mode) {
            // Each mode tags its link with a different source value.
            Mode.INSTAGRAM -> shareUserConfiguration.createLink(UTM_SOURCE_INSTA)
            Mode.QUESTION -> shareUserConfiguration.createLink(UTM_SOURCE_QUESTION)
            Mode.QR -> shareUserConfiguration.createLink("qr")
        }
    }

    @NeedsPermission(WRITE_EXTERNAL_STORAGE)
    fun runSavingImageWithQR() {
        saveImageToGallery()
    }

    private fun saveImageToGallery() {
        uiScope.launch {
            showProgress()
            // The file write and the media broadcast run off the main thread; the statistics,
            // toast and dismiss run after the coroutine returns to the main context.
            withContext(Dispatchers.IO) {
                // Saved to the public Pictures folder under a fixed name, so each save replaces
                // the previous one; the media scan shows it in the gallery.
                val imageFile = saveBitmapToFile(getBitmapForShare(), "EvveRel", true, true)
                galleryAddPic(imageFile)
            }
            StatisticsManager.instance().addInstantEvent(StatisticEventType.QR_CODE, trackingScreenName, "Save")
            hideProgress()
            showQRSavedMessage()
            dismissAllowingStateLoss()
        }
    }

    private fun galleryAddPic(imageFile: File) {
        // The scan broadcast asks the media scanner to index the saved file, so it appears in
        // gallery apps.
        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = Uri.fromFile(imageFile)
            requireActivity().sendBroadcast(this)
        }
    }

    private fun showQRSavedMessage() {
        Toast.makeText(activity, getString(R.string.share_s_qr_code_result_message, "\u2705"), Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The generated dispatcher calls the save, denied or never-ask-again handler.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @Suppress("unused")
    @OnPermissionDenied(WRITE_EXTERNAL_STORAGE)
    fun onStorageDenied() {
        // Shows the same explanation toast as the never-ask-again handler.
        Toast.makeText(activity, getPermissionNeedExplanation(), Toast.LENGTH_LONG).show()
    }

    @Suppress("unused")
    @OnNeverAskAgain(WRITE_EXTERNAL_STORAGE)
    fun onStorageNeverAskAgain() {
        Toast.makeText(activity, getPermissionNeedExplanation(), Toast.LENGTH_LONG).show()
    }

    private fun getPermissionNeedExplanation() = "Please grant storage permission in app settings"

    companion object {
        /**
         * Argument keys that newInstance writes and onCreate and applyLayout read back.
         */
        private const val EXTRA_TRACKING_SCREEN_NAME = "tracking_screen_name"
        private const val EXTRA_DIALOG_MODE = "share_dialog_mode"

        private const val STATUS_SHOW = "Show"
        private const val STATUS_CLOSE = "Close"
        private const val STATUS_POST = "Post"

        /**
         * Public screen names and link source values for callers to pass in.
         */
        const val SHARE_INSTA_LINK_SCREEN_NAME = "Share_insta_link"
        const val QUESTION_INSTA_PROMO_POPUP_SCREEN_NAME = "q_insta_promo_popup"
        const val UTM_SOURCE_QUESTION = "qr_question"
        const val UTM_SOURCE_INSTA = "qr_insta"

        private const val EXTRA_QUESTION_TEXT = "question_text"

        /**
         * Meant for INSTAGRAM or QR; passing QUESTION here stores no question text, so applyLayout
         * would throw, and the other overload must be used instead.
         */
        @JvmStatic
        fun newInstance(mode: Mode, trackingScreenName: String): InstagramShareStoriesDialog {
            return InstagramShareStoriesDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_TRACKING_SCREEN_NAME, trackingScreenName)
                    putString(EXTRA_DIALOG_MODE, mode.name)
                }
            }
        }

        @JvmStatic
        fun newInstance(questionText: String, trackingScreenName: String): InstagramShareStoriesDialog {
            return InstagramShareStoriesDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_TRACKING_SCREEN_NAME, trackingScreenName)
                    putString(EXTRA_DIALOG_MODE, Mode.QUESTION.name)
                    putString(EXTRA_QUESTION_TEXT, questionText)
                }
            }
        }
    }
}
