/*
 * Routes an incoming URI to the right screen, then finishes without any UI of its own.
 * checkUserLoggedIn chooses by session state, and only for a logged-in user does handleRequest map
 * the URI to an intent through the builder methods. navigateWithParents then starts that intent,
 * adding the declared parent stack when this activity is the task root.
 */
package com.evverel.core.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import com.evverel.core.clickactions.OpenBirthdayRangePickerAction
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.stats.page.PageTracker
import com.evverel.features.answer.AnswerDetailsActivity
import com.evverel.features.photopolls.PhotoPollDetailsActivity
import com.evverel.features.preview.MediaPreviewActivity
import com.evverel.features.preview.UrlPreviewActivity
import com.evverel.features.profile.ProfileActivity
import com.evverel.features.recovery.reset.ResetPasswordActivity
import com.evverel.features.thread.chatting.ThreadChattingActivity
import com.evverel.features.vipprogress.VipPlusActivity
import com.evverel.features.welcome.WelcomeActivity
import com.evverel.notification.deeplink.DeepLinkResolver
import com.evverel.notification.deeplink.linkDeepLinkMap
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.url.UrlUtilities
import org.koin.android.ext.android.inject

class RequestHandlingActivity : Activity() {
    private val deepLinkResolver: DeepLinkResolver by inject()
    private val localStorage: LocalStorage by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routing starts the next screen before finish, so this activity never stays on the back
        // stack; finish runs even when no screen was started.
        checkUserLoggedIn()
        finish()
    }

    private fun checkUserLoggedIn() {
        // Order matters: an unfinished short registration beats a login, and password-reset links
        // are handled here only for logged-out users.
        when {
            localStorage.isIncompleteShortRegistrationSession -> openBirthdayRangePicker()
            localStorage.isUserLoggedIn -> {
                // Assumes a logged-in launch always carries data; a null URI throws here.
                val uri = intent.data!!
                handleRequest(uri)
            }
            UrlUtilities.isPasswordResetUri(intent.data) -> {
                val uri = intent.data!!
                val segments = uri.pathSegments
                openPasswordReset(segments)
            }
            else -> {
                // Only thread links are kept with the resolver; any other URI is dropped once this
                // activity finishes.
                setDeferredDeepLink()
                redirectUserToWelcomeScreen()
            }
        }
    }

    private fun setDeferredDeepLink() {
        val uri = intent.data

        if (uri != null) {
            when {
                UrlUtilities.isThreadUri(intent.data) -> {
                    val segments = uri.pathSegments
                    val threadId = segments[0]
                    val threadSource = segments[2]
                    val deepLink = "evverel://thread/$threadId/$threadSource"
                    deepLinkResolver.setDeferredDeepLink(deepLink)
                }
                deepLinkResolver.isThreadRequest(uri) -> {
                    deepLinkResolver.setDeferredDeepLink(uri.toString())
                }
            }
        }
    }

    private fun handleRequest(uri: Uri) {
        // Every logged-in open is recorded with its URI before routing, even when no screen is
        // started.
        PageTracker.getInstance().onAppOpenedWithReferrer(uri)
        val pathSegments = uri.pathSegments
        // The first matching check wins, so answer photo links are caught before plain answer
        // links and URL preview is the fallback; the earn-coins and VIP-direct branches also store
        // a deferred deep link.
        val nextStartedActivityIntent = when {
            UrlUtilities.isAnswerPhotoLink(uri) -> getAnswerMediaIntent(pathSegments)
            UrlUtilities.isPhotoPollsLink(uri) -> getPhotoPollDetailsIntent(pathSegments)
            UrlUtilities.isAnswerLink(uri) -> getAnswerDetailsIntent(pathSegments)
            UrlUtilities.isUserProfile(uri) -> getUserDetailsIntent(pathSegments)
            UrlUtilities.isBaseEvverelUri(uri) -> getMainScreenIntent()
            UrlUtilities.isPasswordResetUri(uri) -> getMainScreenIntent()
            UrlUtilities.isOpenMoodPickerUri(uri) -> getMoodPickerIntent()
            UrlUtilities.isThreadUri(uri) -> getThreadIntent(pathSegments)
            UrlUtilities.isEarnCoinsUri(uri) -> getConvertedDeepLinkMainActivityIntent(uri)
            UrlUtilities.isVipDirectUri(uri) -> getConvertedDeepLinkMainActivityIntent(uri)
            UrlUtilities.isOneLinkAppsflyerUri(uri) -> getMainScreenIntent()
            deepLinkResolver.hasValidDeepLinkSchema(uri) -> deepLinkResolver.resolveValidDeepLink(uri)
            UrlUtilities.isVipProgressUri(uri) -> getVipProgressIntent()
            else -> UrlPreviewActivity.getIntent(this, uri.toString(), false)
        }
        // A null intent, as from a photo poll link without a valid id, starts nothing.
        if (nextStartedActivityIntent != null) {
            navigateWithParents(nextStartedActivityIntent)
        }
    }

    private fun navigateWithParents(intent: Intent) {
        // At the task root the declared parent chain is built under the target so Back does not
        // leave the app at once; otherwise the target starts alone.
        if (isTaskRoot && doesIntentHaveParentActivity(intent)) {
            val backStack = TaskStackBuilder.create(this)
            backStack.addNextIntentWithParentStack(intent)
            startActivities(backStack.intents)
        } else {
            startActivity(intent)
        }
    }

    private fun doesIntentHaveParentActivity(intent: Intent): Boolean {
        return try {
            // Resolves the intent to its component and asks NavUtils for a declared parent; an
            // unknown component counts as no parent.
            NavUtils.getParentActivityIntent(this, intent.resolveActivity(packageManager)) != null
        } catch (ignore: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun getAnswerMediaIntent(segments: List<String>): Intent {
        val mediaPreviewIntent = Intent(this, MediaPreviewActivity::class.java)
        // Three or more segments carry the user at index 0 and the question at index 2, e.g.
        // ["ann", "x", "42"]; with ["x", "42"] the user is empty and the question is "42".
        val userId = if (segments.size >= 3) segments[0] else ""
        val questionId = if (segments.size >= 3) segments[2] else segments[1]
        mediaPreviewIntent.data = intent.data
        mediaPreviewIntent.putExtra("itemUserIdExtra", userId)
        mediaPreviewIntent.putExtra("itemQuestionIdExtra", UrlUtilities.sanitizeNumber(questionId))
        return mediaPreviewIntent
    }

    private fun getPhotoPollDetailsIntent(segments: List<String>): Intent? {
        // Zero marks failure: a non-numeric id leaves it at 0, and any id of 0 or below returns
        // null. The id sits at index 2 only for exactly three segments.
        var pollId: Long = 0
        try {
            pollId = if (segments.size == 3) segments[2].toLong() else segments[1].toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return if (pollId > 0) {
            PhotoPollDetailsActivity.getIntent(this, pollId)
        } else null
    }

    private fun getAnswerDetailsIntent(segments: List<String>): Intent {
        val answerDetailsIntent = Intent(this, AnswerDetailsActivity::class.java)
        // Unlike the media builder, only exactly three segments carry a user; with four, the user
        // is empty and the question comes from index 1.
        val userId = if (segments.size == 3) segments[0] else ""
        val questionId = if (segments.size == 3) segments[2] else segments[1]
        answerDetailsIntent.data = intent.data
        answerDetailsIntent.putExtra("userIdExtra", userId)
        answerDetailsIntent.putExtra("questionIdExtra", UrlUtilities.sanitizeNumber(questionId))
        return answerDetailsIntent
    }

    private fun getUserDetailsIntent(segments: List<String>): Intent {
        val currentUserNickname = segments[0]
        val userProfileIntent = ProfileActivity.getIntent(this, currentUserNickname, null, null)
        userProfileIntent.data = intent.data
        return userProfileIntent
    }

    private fun openPasswordReset(segments: List<String>) {
        val intent = Intent(this@RequestHandlingActivity, ResetPasswordActivity::class.java)
        intent.data = this.intent.data
        // The reset token is the last path segment; started directly, this screen gets no parent
        // back stack.
        intent.putExtra("resetTokenExtra", segments[segments.size - 1])
        startActivity(intent)
    }

    private fun getMainScreenIntent(): Intent {
        val mainScreenIntent = Intent(this, MainActivity::class.java)
        mainScreenIntent.data = intent.data
        return mainScreenIntent
    }

    private fun openBirthdayRangePicker() {
        OpenBirthdayRangePickerAction().execute(this)
    }

    private fun getMoodPickerIntent(): Intent {
        val mainScreenIntent = Intent(this, MainActivity::class.java)
        mainScreenIntent.putExtra("openSelfProfile", true)
        // 1 asks the main screen to open the mood picker on the own profile
        mainScreenIntent.putExtra("profileAction", 1)
        return mainScreenIntent
    }

    private fun getThreadIntent(segments: List<String>): Intent {
        // Same layout as the deferred thread link: index 2 is the source and index 0 the nickname.
        val threadSource = segments[2]
        val currentUserNickname = segments[0]
        return ThreadChattingActivity.getOpenThreadIntent(this, threadSource, currentUserNickname)
    }

    private fun getVipProgressIntent(): Intent {
        return Intent(this, VipPlusActivity::class.java)
    }

    private fun getConvertedDeepLinkMainActivityIntent(uri: Uri): Intent {
        // The target is not put in the intent; MainActivity starts plain and the converted link
        // goes through the resolver's deferred slot.
        val deepLink = convertLinkToDeepLink(uri)
        deepLinkResolver.setDeferredDeepLink(deepLink)
        return Intent(this, MainActivity::class.java)
    }

    private fun convertLinkToDeepLink(uri: Uri): String? {
        return if (uri.scheme != null && uri.scheme.equals("https")) {
            linkDeepLinkMap[uri.scheme + "://" + uri.host + uri.path]
        } else {
            uri.toString()
        }
    }

    private fun redirectUserToWelcomeScreen() {
        val registerIntent = Intent(this, WelcomeActivity::class.java)
        registerIntent.data = intent.data
        startActivity(registerIntent)
    }

}
