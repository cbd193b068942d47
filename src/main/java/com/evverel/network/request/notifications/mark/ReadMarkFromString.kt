/*
 * Turns a marker string back into a ReadMark by exact, case-sensitive match against the shared
 * constants.
 */
package com.evverel.network.request.notifications.mark

class ReadMarkFromString(private val markRead: String) {

    fun marker (): ReadMark{
        // ALL_NOTIFICATIONS, OTHER and any unknown string all give OtherReadMark.
        return when (markRead) {
            QUESTION_READ_MARK -> QuestionReadMark()
            LIKE_READ_MARK -> LikeReadMark()
            ANSWER_READ_MARK -> AnswerReadMark()
            COINS_READ_MARK -> CoinsReadMark()
            else -> OtherReadMark()
        }
    }
}
