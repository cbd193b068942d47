/*
 * Declares four fixed constants naming shareable item kinds: answer, thread, photo poll, profile.
 */
package com.evverel.features.social.share

enum class ShareItemType {
    ANSWER,
    THREAD,
    PHOTO_POLL,
    PROFILE,
}
