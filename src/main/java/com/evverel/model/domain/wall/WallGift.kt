/*
 * A question card whose answering user is its recipient, the to field.
 */
package com.evverel.model.domain.wall

class WallGift : WallQuestion() {
    override fun getAnswerUserId(): String {
        return to
    }
}
