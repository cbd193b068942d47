/*
 * Pairs an attachment type with the list of URIs it holds.
 */
package com.evverel.features.social.vk.wallpost

import android.net.Uri

class VKAttachment(val type: VKAttachmentType, val urlList: List<Uri>)
