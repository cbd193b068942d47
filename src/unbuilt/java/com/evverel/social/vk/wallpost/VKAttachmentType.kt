/*
 * Two kinds of attachment: photos or links.
 */
package com.evverel.social.vk.wallpost

enum class VKAttachmentType {
    PHOTO, LINK
}
