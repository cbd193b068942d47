/*
 * Questions with their authors' user records from an inbox page, plus a more-pages flag.
 */
package com.evverel.thread

import com.evverel.inbox.Question
import com.evverel.user.User

data class InboxExtraItem (

			val questions: List<Question> = ArrayList(),
			val users: List<User> = ArrayList(),
			val hasMore: Boolean = false

)
