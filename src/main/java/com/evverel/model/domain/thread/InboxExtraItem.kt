/*
 * Bundles lists of questions and users with a hasMore flag, all defaulting to empty or false.
 */
package com.evverel.model.domain.thread

import com.evverel.model.domain.inbox.Question
import com.evverel.model.domain.user.User

data class InboxExtraItem(
    val questions: List<Question> = ArrayList(),
    val users: List<User> = ArrayList(),
    val hasMore: Boolean = false)
