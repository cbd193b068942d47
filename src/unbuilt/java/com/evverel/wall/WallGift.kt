/*
 * Subclasses WallQuestion so that getAnswerUserId returns the value of to.
 */
package com.evverel.wall

class WallGift : WallQuestion() {

    override fun getAnswerUserId(): String {
        return to
    }
}
