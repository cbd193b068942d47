/*
 * Pairs an attachment type with the URIs that belong to it.
 */
package com.evverel.social.vk.wallpost

import android.net.Uri

class VKAttachment(val type: VKAttachmentType, val urlList: List<Uri>)
