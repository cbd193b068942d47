/*
 * Its marker is QUESTION_READ_MARK; both mapping classes can yield it.
 */
package com.evverel.network.request.notifications.mark

class QuestionReadMark : ReadMark {
    override fun marker() = QUESTION_READ_MARK
}
