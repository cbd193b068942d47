/*
 * Declares exactly two attachment kinds, PHOTO and LINK, as enum constants.
 */
package com.evverel.features.social.vk.wallpost

enum class VKAttachmentType {
    PHOTO, LINK
}
