/*
 * Carries one optional User under profile, null by default.
 */
package com.evverel.user

data class ProfileResponse(val profile: User? = null)
