package com.evverel.model.domain.user

interface UserStatusHolder {
    fun getStatus(): String
    /**
     * Unlike getStatus, the badge may be absent and return null.
     */
    fun getVipBadge(): String?
}
