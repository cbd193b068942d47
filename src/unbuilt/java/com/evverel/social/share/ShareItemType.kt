/*
 * Names the kinds of item a share can target, with no behaviour attached.
 */
package com.evverel.social.share

enum class ShareItemType {
    ANSWER,
    THREAD,
    PHOTO_POLL,
    PROFILE
}
