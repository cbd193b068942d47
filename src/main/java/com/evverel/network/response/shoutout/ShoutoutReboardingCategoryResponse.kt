/*
 * Wraps a reassignable list of shoutout reboarding category ids.
 */
package com.evverel.network.response.shoutout

data class ShoutoutReboardingCategoryResponse(var categories: List<ShoutoutReboardingCategoryId>)
