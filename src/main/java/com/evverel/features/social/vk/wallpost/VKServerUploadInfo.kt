/*
 * Holds an upload URL together with its album and user ids.
 */
package com.evverel.features.social.vk.wallpost

class VKServerUploadInfo(val uploadUrl: String, val albumId: Int, val userId: Int)
