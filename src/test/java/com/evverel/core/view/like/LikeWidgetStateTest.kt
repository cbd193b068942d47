package com.evverel.core.view.like

import android.app.Application
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.RecordingRequestExecutor
import com.evverel.model.domain.answer.Answer
import com.evverel.model.domain.answer.Secret
import com.evverel.model.domain.wall.WallQuestion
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
import org.robolectric.annotation.Config

/**
 * The like button under an answer: it changes at once, keeps the change when the server takes it,
 * takes it back when the server refuses, and sends one request at a time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LikeWidgetStateTest {

    private lateinit var executor: RecordingRequestExecutor
    private lateinit var activity: FragmentActivity
    private lateinit var counter: AppCompatTextView

    @Before
    fun setUp() {
        executor = RecordingRequestExecutor.startInKoin()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        counter = AppCompatTextView(activity)
    }

    @After
    fun tearDown() {
        stopKoin()
        AppConfiguration.instance().update(emptyMap<String, Any>())
    }

    private fun widgetFor(question: WallQuestion) =
        LikeWidget(activity, Robolectric.buildAttributeSet().build()).apply {
            attachLikesCounter(counter)
            init(question)
        }

    private fun likes(count: Int) = activity.resources.getQuantityString(R.plurals.wall_answer_menu_likes_with_count, count, count)

    private fun methodOf(index: Int) = executor.sent[index].request.getRequestData().let { it.requestMethodString + " " + it.endpoint }

    @Test
    fun likeShowsAtOnceIsKeptOnSuccessAndASecondClickUnlikes() {
        val question = WallQuestion(qid = "q1", answer = Answer(author = "u1", likeCount = 4))
        val widget = widgetFor(question)

        widget.performClick()
        assertEquals(likes(5), counter.text.toString())
        assertEquals("PUT /users/answers/likes", methodOf(0))
        widget.performClick()
        assertEquals("clicks wait for the answer", 1, executor.sent.size)

        executor.answer(0, ResponseWrapper(ResponseOk()))
        assertTrue(question.answer.liked)
        assertEquals(5, question.answer.likeCount)

        widget.performClick()
        assertEquals(likes(4), counter.text.toString())
        assertEquals("DELETE /users/answers/likes", methodOf(1))
    }

    @Test
    fun refusedLikeIsTakenBackButABlockedUsersLikeStays() {
        val question = WallQuestion(qid = "q1", answer = Answer(author = "u1", likeCount = 4))
        val widget = widgetFor(question)

        widget.performClick()
        executor.answer(0, ResponseWrapper<ResponseOk>(APIError("not_found", R.string.errors_user_mock_error)))
        assertEquals(likes(4), counter.text.toString())
        assertFalse(question.answer.liked)
        assertEquals(4, question.answer.likeCount)

        widget.performClick()
        executor.answer(1, ResponseWrapper<ResponseOk>(APIError("user_blocked", R.string.errors_user_mock_error)))
        assertTrue(question.answer.liked)
        assertEquals(5, question.answer.likeCount)
    }

    @Test
    fun lockedSecretAnswerIsNotLiked() {
        AppConfiguration.instance().update(mapOf("isSecretAnswersDisplayEnabled" to true))
        val question = WallQuestion(qid = "q1", answer = Answer(author = "u1", likeCount = 4, secret = Secret(false, 10)))

        widgetFor(question).performClick()

        assertTrue(executor.sent.isEmpty())
        assertEquals(likes(4), counter.text.toString())
    }
}
