/*
 * Implements the shoutout reboarding repository by wrapping network requests and reporting their
 * outcome through the shared Callback. Each method builds a request, attaches a lambda that
 * inspects the response wrapper, and executes it. A result takes precedence over an error, and a
 * wrapper with neither triggers no callback. Category fetching turns the returned ids into local
 * categories and trims them to at most four options.
 */
package com.evverel.core.dialog.shoutotreboarding

import com.evverel.model.domain.StartDialog
import com.evverel.network.request.dialog.StartDialogsShownRequest
import com.evverel.network.request.shoutout.FetchShoutoutRebordingCategoryRequest
import com.evverel.network.request.shoutout.ShoutOutOnboardingRequest

class ShoutoutReboardingRepositoryImpl : ShoutoutReboardingRepository {

    override fun fetchCategories(callback: Callback) {
        val request: FetchShoutoutRebordingCategoryRequest = FetchShoutoutRebordingCategoryRequest { wrapper ->
            when {
                wrapper.result != null -> {
                    // Ids for which getCategoryById returns null are dropped by mapNotNull rather
                    // than failing the whole list.
                    val mainCategories: List<ShoutoutReboardingCategory> = wrapper.result!!.categories
                        .mapNotNull { getCategoryById(it.id) }
                    // CATEGORY_1 is always offered, the rest is filled with distinct random categories up to four
                    val optionsCategories: ArrayList<ShoutoutReboardingCategory> = arrayListOf<ShoutoutReboardingCategory>()
                    optionsCategories.add(ShoutoutReboardingCategory.CATEGORY_1)
                    // Random draws already present are skipped, so the loop ends with four distinct
                    // categories, CATEGORY_1 first, or fewer when fewer were loaded.
                    val available = mainCategories.distinct().filter { it != ShoutoutReboardingCategory.CATEGORY_1 }
                    // The second condition stops the loop once every available category is already
                    // in the list. For example, with two available categories the list reaches
                    // size three and ends instead of drawing forever. With none available,
                    // random() is never called on an empty list.
                    while (optionsCategories.size < 4 && optionsCategories.size - 1 < available.size) {
                        val random: ShoutoutReboardingCategory = available.random()
                        if (!optionsCategories.contains(random)) {
                            optionsCategories.add(random)
                        }
                    }
                    callback.onCategoriesLoaded(optionsCategories)
                }
                wrapper.error != null -> callback.onNetworkError(wrapper.error!!)
            }
        }
        request.execute()
    }

    override fun sendCategory(category: ShoutoutReboardingCategory, callback: Callback) {
        val request: ShoutOutOnboardingRequest = ShoutOutOnboardingRequest(category.id) { wrapper ->
            when {
                // Only the presence of a result matters; its content is not read.
                wrapper.result != null -> callback.onCategorySend()
                wrapper.error != null -> callback.onNetworkError(wrapper.error!!)
            }
        }
        request.execute()
    }

    override fun sendDialogWasShown(startDialog: StartDialog, callback: Callback) {
        val request = StartDialogsShownRequest(startDialog)
        request.execute()
    }
}
