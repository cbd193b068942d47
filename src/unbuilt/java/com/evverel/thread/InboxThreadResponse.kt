/*
 * Holds one inbox thread page and pairs each question with its author's user record from the same
 * response, keeping the question order.
 */
package com.evverel.thread

data class InboxThreadResponse(private val threadId: String? = null,
                    val questionsCount: Int? = null,
                    val extra: InboxExtraItem = InboxExtraItem()
) {

	fun getThreadInboxItems(): List<ThreadInboxItem> {
		val threadInboxItems: MutableList<ThreadInboxItem> = ArrayList()

		if (!extra.questions.isEmpty()) {
			for (question in extra.questions) {
				val author = question.author
				// A missing author gives a null user. With duplicate uids, the first match wins.
				val user = extra.users.firstOrNull { it.uid == author }
				threadInboxItems.add(ThreadInboxItem(user, question))
			}
		}
		return threadInboxItems
	}
}
