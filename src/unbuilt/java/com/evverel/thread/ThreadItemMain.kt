package com.evverel.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

data class ThreadItemMain(
    private val user: User? = null,
    private val isFeatured: Boolean = false,
    val wallDataItem: WallQuestion = WallQuestion(),
    private var isMotivator: Boolean = false,
    private var isHeader: Boolean = false
) : ThreadItemInterface {

    /**
     * Video is checked before media, so a video answer that also counts as media gets the video
     * layout.
     */
    override val viewType: ThreadItemViewType
        get() = when {
            questionItem.answer.hasVideo() -> ThreadItemViewType.QUESTION_ANSWER_VIDEO
            questionItem.answer.isMediaAnswer -> ThreadItemViewType.QUESTION_ANSWER_IMAGE
            else -> ThreadItemViewType.QUESTION_ANSWER
        }

    override val qid: String
        get() = wallDataItem.qid

    override val questionItem: WallQuestion
        get() = wallDataItem

    override val questionUser: User?
        get() = user
}
