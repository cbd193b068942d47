/*
 * Holds a list of category ids that can be swapped out or edited in place.
 */
package com.evverel.network.response

data class ShoutoutReboardingCategoryResponse(var categories: MutableList<ShoutoutReboardingCategoryId>)
