/*
 * Avatar value whose id defaults to zero; both nullable URLs must be passed explicitly.
 */
package com.evverel.model.domain.user

data class UserAvatar(val id: Int = 0, val thumbUrl: String?, val url: String?)
