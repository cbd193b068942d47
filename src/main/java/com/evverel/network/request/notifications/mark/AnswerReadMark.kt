/*
 * Its marker is ANSWER_READ_MARK; both mapping classes can yield it.
 */
package com.evverel.network.request.notifications.mark

class AnswerReadMark : ReadMark {
    override fun marker() = ANSWER_READ_MARK
}
