/*
 * Holds the payload of an inbox notification, keeping most fields private; its type string decides
 * the gift visibility.
 */
package com.evverel.inbox

import java.util.Locale

data class InboxNotificationData(
        val text: String = "",
        private val qid: String = "",
        private val type: String = "anonymous",
        val badgeUrl: String = "",
        private val from: String = "",
        private val fromName: String = "",
        private val to: String = "",
        private val toName: String = "",
        private val createdAt: Long = 0,
        private val category: String = "",
        val contactName: String = "",
        private val code: String = "",
        val threadId: String = "",
        val threadName: String = ""

) {
    enum class GiftType {
        PRIVATE,
        ANONYMOUS,
        PUBLIC
    }

    /**
     * With the default "anonymous" this yields ANONYMOUS; any string outside the three names makes
     * valueOf throw IllegalArgumentException.
     */
    val giftType get() = GiftType.valueOf(type.toUpperCase(Locale.ENGLISH))
}
