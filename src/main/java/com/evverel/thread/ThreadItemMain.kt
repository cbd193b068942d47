/*
 * Adapts a wall question and its optional user to the thread list item interface, choosing the row
 * layout from the answer's media and formatting the creation time for display.
 */
package com.evverel.thread

import com.evverel.model.domain.user.User
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.ThreadItemViewType
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.util.datetime.TimeFormatter

data class ThreadItemMain(
    private val user: User? = null,
    private val isFeatured: Boolean = false,
    val wallDataItem: WallQuestion = WallQuestion(),
    private var isMotivator: Boolean = false,
    private var isHeader: Boolean = false
) : ThreadItemInterface {

    /**
     * Video is checked before media, so an answer that has video gets the video layout even if it
     * is also a media answer; anything else gets the plain layout.
     */
    override fun getViewType(): ThreadItemViewType = when {
            getQuestionItem().answer.hasVideo() -> ThreadItemViewType.QUESTION_ANSWER_VIDEO
            getQuestionItem().answer.isMediaAnswer -> ThreadItemViewType.QUESTION_ANSWER_IMAGE
            else -> ThreadItemViewType.QUESTION_ANSWER
        }

    override fun getQid(): String = wallDataItem.qid

    override fun getQuestionItem(): WallQuestion = wallDataItem

    override fun getQuestionUser(): User? = user

    override fun getPrettyTime(): String = TimeFormatter.format(wallDataItem.createdAt)
}
