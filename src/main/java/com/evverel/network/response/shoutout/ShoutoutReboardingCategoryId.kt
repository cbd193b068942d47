package com.evverel.network.response.shoutout

/**
 * One category of GET /shoutout/reboarding/categories, named by its id.
 */
data class ShoutoutReboardingCategoryId(val id: Int)
