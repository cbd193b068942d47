package com.evverel.core.clickactions

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.RecordingRequestExecutor
import com.evverel.core.maincontainer.MainActivity
import com.evverel.features.asking.ComposeQuestionActivity
import com.evverel.features.earncoins.EarnCoinsActivity
import com.evverel.features.reporting.BlockReportActivity
import com.evverel.network.error.APIError
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.ResponseWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Where the click actions the screens hand their buttons lead, and with what.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClickActionRoutingTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        AppConfiguration.instance().update(emptyMap<String, Any>())
    }

    @Test
    fun reportActionOpensTheReportScreenWithTypeAndItem() {
        OpenBlockReportAction(BlockReportActivity.BlockReportType.USER_REPORT, "u7").execute(activity)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BlockReportActivity::class.java.name, intent.component!!.className)
        assertEquals(BlockReportActivity.BlockReportType.USER_REPORT.ordinal, intent.getIntExtra("reportTypeExtra", -1))
        assertEquals("u7", intent.getStringExtra("reportItemIdExtra"))
    }

    @Test
    fun inboxActionBringsBackTheMainScreenOnItsInboxTab() {
        OpenInboxAction().execute(activity)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("openInbox", false))
        assertEquals(2, intent.getIntExtra("inboxTab", -1))
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.flags)
    }

    @Test
    fun marketActionFollowsTheRewardVideoFlag() {
        AppConfiguration.instance().update(mapOf("isCoinsRewardVideoEnabled" to true))
        MarketOpenActionResolver(AppConfiguration.instance()).execute(activity)
        assertEquals(EarnCoinsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        AppConfiguration.instance().update(emptyMap<String, Any>())
        MarketOpenActionResolver(AppConfiguration.instance()).execute(activity)
        val composer = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ComposeQuestionActivity::class.java.name, composer.intent.component!!.className)
        assertEquals(460, composer.requestCode)
        assertFalse("no recipient is chosen", composer.intent.hasExtra("userIdExtra"))
    }

    @Test
    fun urlOpensInAnotherAppOrTellsThatNoneCan() {
        OpenUrlAction("https://example.org/help").execute(activity)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.org/help", view.dataString)

        shadowOf(activity.application).checkActivities(true)
        OpenUrlAction("https://example.org/help").execute(activity)
        assertEquals(activity.getString(R.string.misc_messages_no_app_for_action), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unfollowTheServerRefusesLeavesTheUserFollowed() {
        val executor = RecordingRequestExecutor.startInKoin()
        try {
            var followed = true
            val user = object : FollowerItem {
                override val isFollower: Boolean get() = followed
                override val followerId: String = "u9"
                override fun markAsFollower(isFollower: Boolean) {
                    followed = isFollower
                }
            }
            val results = mutableListOf<Boolean>()
            FollowAction(user).withSubmitCallback { results += it }.execute(activity)

            executor.answer(0, ResponseWrapper<ResponseOk>(APIError("not_found", R.string.errors_user_mock_error)))
            assertTrue("a refused unfollow is not shown as done", followed)
            assertEquals(listOf(false), results)

            FollowAction(user).execute(activity)
            executor.answer(1, ResponseWrapper(ResponseOk()))
            assertFalse(followed)
        } finally {
            stopKoin()
        }
    }
}
