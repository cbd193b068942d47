/*
 * Defines how shoutout reboarding categories are loaded and sent; both calls report back through
 * one Callback, which also receives any APIError.
 */
package com.evverel.features.shoutotreboarding

import com.evverel.network.error.APIError

internal interface ShoutoutReboardingRepository {
    interface Callback {
        fun onNetworkError(error: APIError)
        fun onCategoriesLoaded(categories: List<ShoutoutReboardingCategory>)
        fun onCategorySend()
    }

    fun fetchCategories(callback: Callback)
    fun sendCategory(category: ShoutoutReboardingCategory, callback: Callback)
}
