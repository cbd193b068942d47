/*
 * Carries one optional User under user, null by default.
 */
package com.evverel.user

data class UserResponse(val user: User? = null)
