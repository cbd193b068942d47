package com.evverel.features.settings.preferences.blacklist

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import com.evverel.core.RecordingRequestExecutor
import com.evverel.core.adapter.PaginatedAdapter
import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.settings.preferences.BlacklistItem
import com.evverel.network.error.APIError
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.blacklist.FetchBlacklistRequest
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.UiAvailabilityChecker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The paging rules of the list screens (core's PaginatedAdapter over PaginatedDataArray), through
 * the blocked-users list and its request.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlacklistPagingTest {

    private lateinit var executor: RecordingRequestExecutor
    private lateinit var adapter: BlacklistAdapter
    private lateinit var holder: BlacklistHolder
    private val finished = mutableListOf<APIError?>()

    @Before
    fun setUp() {
        executor = RecordingRequestExecutor.startInKoin()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        adapter = BlacklistAdapter(
            object : com.evverel.core.adapter.PaginatedDataArray.PaginatedRequestCreator<BlacklistItem> {
                override fun createRequest(): PaginatedRequest<BlacklistItem> = FetchBlacklistRequest()
            },
            UiAvailabilityChecker(activity)
        )
        adapter.dataListener = object : PaginatedAdapter.PaginatedAdapterListener {
            override fun onDataUpdateFinished(e: APIError?) {
                finished += e
            }

            override fun onDataUpdateStarted() {
            }
        }
        holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun page(from: Int, count: Int, hasMore: Boolean) =
        ResponseWrapper(PaginatedResponse(ArrayList((from until from + count).map { BlacklistItem(uid = "u$it") }), hasMore, 100))

    private fun offsetOf(index: Int) = (executor.sent[index].request as PaginatedRequest<*>).offset

    @Test
    fun nextPageLoadsNearTheEndAtTheReceivedCountUntilThereIsNoMore() {
        adapter.reloadData()
        assertEquals(0, offsetOf(0))
        executor.answer(0, page(0, 10, hasMore = true))
        assertEquals(10, adapter.itemCount)
        assertEquals(listOf<APIError?>(null), finished)

        adapter.onBindViewHolder(holder, 2)
        assertEquals("only the row 7 from the end asks for more", 1, executor.sent.size)
        adapter.onBindViewHolder(holder, 3)
        assertEquals(2, executor.sent.size)
        assertEquals(10, offsetOf(1))

        executor.answer(1, page(10, 5, hasMore = false))
        assertEquals(15, adapter.itemCount)
        assertEquals("u14", adapter.getItem(14)!!.uid)
        adapter.onBindViewHolder(holder, 8)
        assertEquals(2, executor.sent.size)

        adapter.reloadData()
        assertEquals(0, offsetOf(2))
        executor.answer(2, page(50, 2, hasMore = true))
        assertEquals("a first page replaces the list", listOf("u50", "u51"), adapter.items.map { it.uid })
    }

    @Test
    fun anEmptyPageEndsPagingAndAnswersAfterClearAreDropped() {
        adapter.reloadData()
        executor.answer(0, page(0, 8, hasMore = true))
        adapter.onBindViewHolder(holder, 1)
        executor.answer(1, page(8, 0, hasMore = true))
        adapter.onBindViewHolder(holder, 1)
        assertEquals(2, executor.sent.size)

        adapter.reloadData()
        adapter.clear()
        assertTrue(executor.cancelled.contains(executor.sent[2].request))
        executor.answer(2, page(0, 3, hasMore = true))
        assertEquals(0, adapter.itemCount)
    }

    @Test
    fun aNextPageThatFailedIsAskedForAgain() {
        adapter.reloadData()
        executor.answer(0, page(0, 10, hasMore = true))
        adapter.onBindViewHolder(holder, 3)
        assertEquals(2, executor.sent.size)

        val error = APIError(com.evverel.R.string.errors_user_mock_error)
        executor.answer(1, ResponseWrapper<PaginatedResponse<BlacklistItem>>(error))
        assertEquals(listOf<APIError?>(null, error), finished)

        adapter.onBindViewHolder(holder, 3)
        assertEquals("the row near the end asks again after a failed page", 3, executor.sent.size)
        assertEquals(10, offsetOf(2))
    }

    @Test
    fun newItemsGoToTheFrontOnceEach() {
        adapter.reloadData()
        executor.answer(0, page(0, 3, hasMore = false))

        adapter.loadNewItems()
        executor.answer(1, ResponseWrapper(PaginatedResponse(
            arrayListOf(BlacklistItem(uid = "n2"), BlacklistItem(uid = "n1"), BlacklistItem(uid = "u0")), false, 5)))

        assertEquals(listOf("n2", "n1", "u0", "u1", "u2"), adapter.items.map { it.uid })
    }
}
