package com.evverel.core.user

/**
 * Class representing single TestUser
 */
data class TestUser(val username: String, val password: String)
