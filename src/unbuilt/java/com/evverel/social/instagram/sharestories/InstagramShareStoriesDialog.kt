/*
 * Shows a full-screen dialog that the user cannot cancel, in which they share a profile or
 * question card image to an Instagram story or save a QR card into the public Pictures folder.
 * onCreate reads the arguments written by newInstance to fix the mode and the screen name.
 * onViewCreated then builds a ViewPager of card fragments through applyLayout, and the mode
 * decides which adapter it uses. The share button takes the bitmap of the card now on screen and
 * writes it to a JPEG file on the IO dispatcher. It then either hands a FileProvider URI to the
 * story intent or registers the file with the media scanner, and each finished share, save or
 * close dismisses the dialog.
 */
package com.evverel.social.instagram.sharestories

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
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
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.ViewPagerAdapter
import com.evverel.core.coroutine.UiLifecycleScope
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.view.slidingPanel.ShareUserConfiguration
import com.evverel.extensions.setVisible
import com.evverel.social.instagram.sharestories.profile.ProfileInstagramShareCardPageAdapter
import com.evverel.social.instagram.sharestories.question.QuestionShareCardPageAdapter
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager
import com.evverel.user.UserManager
import com.google.android.material.tabs.TabLayout

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Deferred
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
 * RuntimePermissions lets PermissionsDispatcher provide runSavingImageWithQRWithPermissionCheck
 * and the two-argument onRequestPermissionsResult used below.
 */
@RuntimePermissions
class InstagramShareStoriesDialog : DialogFragmentWithProgress() {

    private val userManager: UserManager by inject()
    private val biEventTracker: ActionTrackerBI by inject()
    /**
     * The scope is registered as a lifecycle observer in onCreate, and launchShareIntent and
     * saveImageToGallery run their work in it.
     */
    private val uiScope = UiLifecycleScope()
    private lateinit var mode: Mode
    private lateinit var trackingScreenName: String
    private lateinit var pageAdapter: ViewPagerAdapter
    private lateinit var viewPager: ViewPager
    private lateinit var profileShareDialogDescription: AppCompatTextView
    private lateinit var sharePostBtn: Button

    /**
     * The value is computed on first access and then kept for the dialog's lifetime. It reads
     * mode, so it must not be touched before onCreate assigns mode, or the lateinit access throws.
     */
    private val isMultiCardEnabled: Boolean by lazy {
        AppConfiguration.instance().isInstagramShareStoriesViewPagerEnabled && mode == Mode.INSTAGRAM
    }

    companion object {
        private const val TRACKING_SCREEN_NAME_EXTRA = "tracking_screen_name"
        private const val SHARE_DIALOG_MODE_EXTRA = "share_dialog_mode"
        private const val QUESTION_TEXT_EXTRA = "question_text"

        /**
         * This overload always stores QUESTION mode together with the question text, and
         * applyLayout needs that text in QUESTION mode.
         */
        fun newInstance(questionText: String, trackingScreenName: String) = InstagramShareStoriesDialog().apply {
            arguments = Bundle().apply {
                putString(TRACKING_SCREEN_NAME_EXTRA, trackingScreenName)
                putString(SHARE_DIALOG_MODE_EXTRA, Mode.QUESTION.name)
                putString(QUESTION_TEXT_EXTRA, questionText)
            }
        }

        /**
         * Use this overload for INSTAGRAM or QR mode. Passing QUESTION here leaves out the
         * question text, and applyLayout then throws on the missing argument.
         */
        fun newInstance(mode: Mode, trackingScreenName: String) = InstagramShareStoriesDialog().apply {
            arguments = Bundle().apply {
                putString(TRACKING_SCREEN_NAME_EXTRA, trackingScreenName)
                putString(SHARE_DIALOG_MODE_EXTRA, mode.name)
            }
        }
    }

    enum class Mode { INSTAGRAM, QR, QUESTION }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(uiScope)
        // Both extras are required: a missing argument fails the not-null assertion. Mode.valueOf
        // also throws for any name that is not an enum constant, which is why newInstance stores
        // mode.name.
        trackingScreenName = arguments?.getString(TRACKING_SCREEN_NAME_EXTRA)!!
        mode = Mode.valueOf(arguments?.getString(SHARE_DIALOG_MODE_EXTRA)!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.dialog_instagram_share, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Because the dialog is not cancelable, back presses do not close it by themselves;
        // handleBackPress closes it explicitly so the Close event can be tracked.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        handleBackPress()
        applyLayout()
        StatisticsManager.instance().addInstantEvent(getStatisticEventType(), trackingScreenName, "Show")
        biEventTracker.trackDialogShow(trackingScreenName)
    }

    private fun handleBackPress() {
        // The listener reacts only to ACTION_UP of the back key, so one press closes and tracks
        // once. It returns false, so the event is never marked as consumed.
        dialog?.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                trackCloseEvent()
                dismissAllowingStateLoss()
            }
            false
        }
    }

    private fun trackCloseEvent() {
        StatisticsManager.instance().addInstantEvent(getStatisticEventType(), trackingScreenName, "Close")
        biEventTracker.trackActionClose(trackingScreenName)
        if (isMultiCardEnabled) {
            // The card index is reported 1-based, so the first page (currentItem 0) is logged as
            // "1".
            StatisticsManager.instance().addInstantEvent(StatisticEventType.INSTA_PROFILE_STICKER, "${viewPager.currentItem + 1}", "Close")
        }
    }

    override fun onStart() {
        super.onStart()
        // Widens the window to fill the screen. Together with the transparent background set in
        // onViewCreated, only the layout's own views are visible.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun applyLayout() {
        pageAdapter = when (mode) {
            // The question text argument is asserted not-null here, so QUESTION mode needs the
            // first newInstance overload.
            Mode.QUESTION -> QuestionShareCardPageAdapter(
                    arguments?.getString(QUESTION_TEXT_EXTRA)!!,
                    getSharingProfileUrl(),
                    childFragmentManager)
            Mode.QR, Mode.INSTAGRAM -> ProfileInstagramShareCardPageAdapter(isMultiCardEnabled, getSharingProfileUrl(), childFragmentManager)
        }
        viewPager = requireView().findViewById(R.id.profileShareViewPager)
        viewPager.adapter = pageAdapter
        val tabLayout = requireView().findViewById<TabLayout>(R.id.profileShareTabLayout)
        // Tabs, the default page and peeking side cards are used only when multi-card is enabled,
        // which requires INSTAGRAM mode. In the other modes the tab layout keeps its layout
        // visibility and the pager keeps its default settings.
        if (isMultiCardEnabled) {
            tabLayout.visibility = View.VISIBLE
            tabLayout.setupWithViewPager(viewPager, true)
            setDefaultCardPosition()
            addVisibleSideCards()
        }
        profileShareDialogDescription = requireView().findViewById(R.id.profileShareDialogDescription)
        sharePostBtn = requireView().findViewById<Button>(R.id.instagramSharePostBtn).apply {
            setText(when (mode) {
                Mode.QR -> R.string.share_s_qr_code_dialog_button
                Mode.INSTAGRAM, Mode.QUESTION -> R.string.share_s_instagram_story_dialog_button_2
            })
            setOnClickListener {
                // Clicks are ignored until the current card's image has a drawable, because
                // getBitmapForShare needs one.
                if (isBitmapReady()) {
                    when (mode) {
                        // The permission-check variant calls runSavingImageWithQR only once
                        // storage permission is granted. Otherwise it ends in onStorageDenied or
                        // onStorageNeverAskAgain.
                        Mode.QR -> runSavingImageWithQRWithPermissionCheck()
                        Mode.QUESTION, Mode.INSTAGRAM -> launchShareIntent()
                    }
                }
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.instagramCloseBtn).setOnClickListener {
            dismissAllowingStateLoss()
            trackCloseEvent()
        }
        if (mode == Mode.QR) {
            profileShareDialogDescription.setVisible(false)
        }
    }

    private fun addVisibleSideCards() {
        val sidePadding = resources.getDimensionPixelSize(R.dimen.instagramShareSidePadding)
        val imageCriteria = resources.getDimensionPixelSize(R.dimen.instagramShareVisibleSideCardSize)
        // Padding plus a reduced page margin lets the neighbouring cards show at the edges
        viewPager.clipToPadding = false
        // Each neighbour stays visible by sidePadding minus pageMargin, which equals
        // imageCriteria. For example, padding 48px and criteria 16px give a margin of 32px, so
        // 16px of each side card shows.
        viewPager.pageMargin = sidePadding - imageCriteria
        viewPager.setPadding(sidePadding, 0, sidePadding, 0)
    }

    private fun setDefaultCardPosition() {
        val defaultPage = AppConfiguration.instance().instagramShareStoriesViewPagerDefaultPage
        // An out-of-range configured page is ignored and the pager stays on page 0. For example,
        // with 3 cards a default of 3 or -1 is skipped.
        val isValidPagePosition = defaultPage >= 0 && defaultPage < pageAdapter.count
        if (isValidPagePosition) {
            viewPager.setCurrentItem(defaultPage, false)
        }
    }

    /**
     * The cast requires every page the adapter returns to be a BaseInstagramShareCardFragment.
     */
    private fun getCurrentCardPage(): BaseInstagramShareCardFragment =
            pageAdapter.getActiveFragment(viewPager, viewPager.currentItem) as BaseInstagramShareCardFragment

    private fun launchShareIntent() {
        uiScope.launch {
            showProgress()
            // The bitmap is read from the card before the work switches to IO, because
            // getUriForFile only receives the bitmap value.
            val uriBack: Deferred<Uri> = async {
                getUriForFile(
                        requireContext(),
                        getBitmapForShare(),
                        "mainContainer",
                        true,
                        false
                )
            }
            val shareUri = uriBack.await()
            val intent = Intent("com.instagram.share.ADD_TO_STORY").apply {
                // The read grant in the flags and the explicit grantUriPermission below both let
                // the receiving app open the content URI.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                setDataAndType(shareUri, "image/*")
            }
            hideProgress()
            context?.grantUriPermission("com.instagram.android", shareUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // A null ResolveInfo means no installed activity handles the story action, so the user
            // sees a generic error instead of the share starting. In both cases the dialog is
            // dismissed.
            val activity: ResolveInfo? = context?.packageManager?.resolveActivity(intent, 0)
            if (activity != null) {
                StatisticsManager.instance().addInstantEvent(getStatisticEventType(), trackingScreenName, "Post")
                biEventTracker.trackActionShare(trackingScreenName)
                if (isMultiCardEnabled) {
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.INSTA_PROFILE_STICKER, "${viewPager.currentItem + 1}", "Post")
                }
                startActivityForResult(intent, 0)
            } else {
                Toast.makeText(context, R.string.errors_generic_error, Toast.LENGTH_LONG).show()
            }
            dismissAllowingStateLoss()
        }
    }

    private fun getStatisticEventType(): StatisticEventType =
            when (mode) {
                Mode.QR -> StatisticEventType.QR_CODE
                Mode.INSTAGRAM -> StatisticEventType.INSTAGRAM_SHARE_PROFILE
                Mode.QUESTION -> StatisticEventType.INSTAGRAM_SHARE_QUESTION
            }

    private suspend fun getUriForFile(context: Context, bitmap: Bitmap, imageName: String,
                                      asJpegImage: Boolean, saveToPublicFolder: Boolean): Uri {
        // Writing the file and building the URI run on the IO dispatcher. The returned content URI
        // uses the fixed FileProvider authority string.
        return withContext(Dispatchers.IO) {
            val imageFile = saveBitmapToFile(bitmap, imageName, asJpegImage, saveToPublicFolder)
            FileProvider.getUriForFile(context, "com.evverel.fileprovider", imageFile)
        }
    }

    private fun saveBitmapToFile(bitmap: Bitmap, imageName: String, asJpegImage: Boolean, saveToPublicFolder: Boolean): File {
        // Private saves go to the app's external files directory, and public saves go to the
        // shared Pictures directory. Using a fixed name means each save overwrites the previous
        // file with that name.
        val path = if (saveToPublicFolder) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else {
            context?.getExternalFilesDir(null)
        }
        path?.mkdirs()
        val imageFile = File(path, "$imageName.${if (asJpegImage) "jpeg" else "png"}")
        val fos = FileOutputStream(imageFile)
        // Quality 100 gives the highest JPEG quality. PNG compression ignores the quality value.
        bitmap.compress(if (asJpegImage) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()
        return imageFile
    }

    private fun getBitmapForShare(): Bitmap =
            (getCurrentCardPage().shareRootImage.drawable as BitmapDrawable).bitmap

    private fun isBitmapReady(): Boolean =
            getCurrentCardPage().shareRootImage.drawable != null

    @NeedsPermission(WRITE_EXTERNAL_STORAGE)
    fun runSavingImageWithQR() {
        saveImageToGallery()
    }

    private fun saveImageToGallery() {
        uiScope.launch {
            showProgress()
            withContext(Dispatchers.IO) {
                // The card is saved as a JPEG under a fixed name in the public Pictures folder,
                // and only afterwards are the Save event, the toast and the dismissal run on the
                // UI side.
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
        // The media scanner broadcast uses a file URI, so the saved picture shows up in gallery
        // apps.
        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = Uri.fromFile(imageFile)
            requireActivity().sendBroadcast(this)
        }
    }

    private fun showQRSavedMessage() {
        Toast.makeText(lifecycleActivity, getString(R.string.share_s_qr_code_result_message, "\u2705"), Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to PermissionsDispatcher, which then calls runSavingImageWithQR or
        // one of the denial handlers.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @Suppress("unused")
    @OnPermissionDenied(WRITE_EXTERNAL_STORAGE)
    fun onStorageDenied() {
        // The same fixed English explanation is shown for a plain denial and for "never ask
        // again".
        Toast.makeText(lifecycleActivity, getPermissionNeedExplanation(), Toast.LENGTH_LONG).show()
    }

    @Suppress("unused")
    @OnNeverAskAgain(WRITE_EXTERNAL_STORAGE)
    fun onStorageNeverAskAgain() {
        Toast.makeText(lifecycleActivity, getPermissionNeedExplanation(), Toast.LENGTH_LONG).show()
    }

    private fun getSharingProfileUrl(): String =
            when (mode) {
                // Every mode builds the link from the current user's uid but passes a different
                // tag to createLink.
                Mode.INSTAGRAM -> ShareUserConfiguration(context, userManager.user.uid).createLink("qr_insta")
                Mode.QUESTION -> ShareUserConfiguration(context, userManager.user.uid).createLink("qr_question")
                Mode.QR -> ShareUserConfiguration(context, userManager.user.uid).createLink("qr")
            }

    private fun getPermissionNeedExplanation() = "Please grant storage permission in app settings"
}
