/*
 * Exposes only the upload URL, while album and user ids stay private.
 */
package com.evverel.social.vk.wallpost

class VKServerUploadInfo(val uploadUrl: String, private val albumId: Int, private val userId: Int)
