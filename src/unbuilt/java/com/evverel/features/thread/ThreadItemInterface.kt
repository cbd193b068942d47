package com.evverel.features.thread

import com.evverel.features.wall.WallQuestionItem
import com.evverel.model.domain.user.User

interface ThreadItemInterface : WallQuestionItem<ThreadQuestionItem> {

    fun getQid(): String

    fun getViewType(): ThreadItemViewType

    fun getPrettyTime(): String

    /**
     * Nullable, so callers must handle items that carry no question item.
     */
    override fun getQuestionItem(): ThreadQuestionItem?

    override fun getQuestionUser(): User?
}
