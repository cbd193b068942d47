/*
 * Supplies test users, but getTestUsers always returns an empty list.
 */
package com.evverel.core.user

class TestUserManager {
    fun getTestUsers(includeUnusable: Boolean): List<TestUser> {
        return listOf()
    }
}
