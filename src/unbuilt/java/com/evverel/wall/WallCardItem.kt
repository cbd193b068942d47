package com.evverel.wall

import com.evverel.model.domain.wall.AnswerThread

/**
 * Card item interface to display each wall item inside card
 */
interface WallCardItem {
    
    /**
     * Get item ID
     */
    fun getItemId(): String
    /**
     * Tells whether the given item belongs to this card's answer thread.
     */
    fun isInThread(itemId: String): Boolean
    /**
     * The id is nullable, so implementations must handle a null id.
     */
    fun isChatRoot(itemId: String?): Boolean
    fun getAnswerUserId(): String
    fun isPromoted(): Boolean
    val answerThread: AnswerThread?
    val isLikedByFriend: Boolean
}
