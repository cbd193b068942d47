/*
 * Joins wall questions to their authors from a separate user list and builds wall items in the
 * same order as the questions.
 */
package com.evverel.network.response.shoutout

import com.evverel.features.wall.WallItem
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallDataItem
import com.evverel.model.domain.wall.WallQuestion

data class AnswersResponse(val hasMore: Boolean = false,
                           private val users: List<User> = mutableListOf(),
                           private val items: List<WallQuestion> = mutableListOf()) {

    fun getWallItems() =
        items.map { item ->
            val user = users.find { user -> user.uid == item.answer.author }
            WallItem(user, item.isPromoted(), WallDataItem(item.updatedAt, item.type, item))
        }
}
