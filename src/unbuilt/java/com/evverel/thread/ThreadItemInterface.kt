/*
 * Defines a chat thread row: the question behind it, its id, the layout kind to draw, a display
 * time and the asking user.
 */
package com.evverel.thread

import com.evverel.model.domain.user.User
import com.evverel.wall.WallQuestionItem

interface ThreadItemInterface : WallQuestionItem<ThreadQuestionItem> {

    val questionItem: ThreadQuestionItem

    val qid: String

    val viewType: ThreadItemViewType

    val prettyTime: String

    override fun getQuestionUser(): User?
}
