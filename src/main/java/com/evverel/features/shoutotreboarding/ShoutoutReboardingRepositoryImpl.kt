package com.evverel.features.shoutotreboarding

import com.evverel.features.shoutotreboarding.ShoutoutReboardingRepository.Callback
import com.evverel.network.request.shoutout.FetchShoutoutRebordingCategoryRequest
import com.evverel.network.request.shoutout.ShoutOutOnboardingRequest

internal class ShoutoutReboardingRepositoryImpl : ShoutoutReboardingRepository {

    override fun fetchCategories(callback: Callback) {
        FetchShoutoutRebordingCategoryRequest { wrapper ->
            when {
                // When the wrapper has neither a result nor an error, no callback fires.
                wrapper.result != null -> {
                    // mapNotNull drops every loaded id that getCategoryById returns null for.
                    val loadedIds = wrapper.result!!.categories.mapNotNull {
                        getCategoryById(it.id)
                    }
                    // CATEGORY_1 always comes first, the rest are distinct random picks from the loaded ones
                    val categories = mutableListOf<ShoutoutReboardingCategory>()
                    categories.add(ShoutoutReboardingCategory.CATEGORY_1)
                    // Ends after three distinct loaded categories other than CATEGORY_1 have
                    // been drawn, or all of them if fewer were loaded, so the list holds at most four.
                    val available = loadedIds.distinct().filter { it != ShoutoutReboardingCategory.CATEGORY_1 }
                    while (categories.size < 4 && categories.size - 1 < available.size) {
                        val random = available.random()
                        if (!categories.contains(random)) {
                            categories.add(random)
                        }
                    }
                    callback.onCategoriesLoaded(categories)
                }
                wrapper.error != null -> callback.onNetworkError(wrapper.error!!)
            }
        }.execute()
    }

    override fun sendCategory(category: ShoutoutReboardingCategory, callback: Callback) {
        // Only the category id is sent, not the whole category.
        ShoutOutOnboardingRequest(category.id) { wrapper ->
            when {
                wrapper.result != null -> callback.onCategorySend()
                wrapper.error != null -> callback.onNetworkError(wrapper.error!!)
            }
        }.execute()
    }
}
