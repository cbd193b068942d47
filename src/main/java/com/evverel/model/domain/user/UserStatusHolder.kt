package com.evverel.model.domain.user

/**
 * Contract for types exposing a required status string and an optional VIP badge.
 */
interface UserStatusHolder {
    val status: String
    val vipBadge: String?
}
