/*
 * Avatar record holding an integer id and two nullable image URLs.
 */
package com.evverel.user

data class UserAvatar(
        val id: Int,
        private val thumbUrl: String?,
        val url: String?
)
