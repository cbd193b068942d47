/*
 * Its marker is LIKE_READ_MARK; both mapping classes can yield it.
 */
package com.evverel.network.request.notifications.mark

class LikeReadMark : ReadMark {
    override fun marker() = LIKE_READ_MARK
}
