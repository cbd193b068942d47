/*
 * Its marker is OTHER_READ_MARK; it is the fallback of both mappers.
 */
package com.evverel.network.request.notifications.mark

class OtherReadMark : ReadMark {
    override fun marker() = OTHER_READ_MARK
}
