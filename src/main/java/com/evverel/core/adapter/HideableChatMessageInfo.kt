/*
 * Declares two setters that separately show or hide a chat message's timestamp and user info.
 */
package com.evverel.core.adapter

interface HideableChatMessageInfo {
    fun setTimestampVisibility(visible: Boolean)

    fun setUserInfoVisibility(visible: Boolean)
}
