/*
 * Declares the data operations the presenter relies on. Each operation reports back through the
 * supplied Callback with the loaded categories, a completed send, or a network error.
 */
package com.evverel.core.dialog.shoutotreboarding

import com.evverel.model.domain.StartDialog
import com.evverel.network.error.APIError

interface ShoutoutReboardingRepository {
    interface Callback {
        fun onCategoriesLoaded(categories: List<ShoutoutReboardingCategory>)
        /**
         * sendCategory reports success here, and the dialog then marks itself shown and dismisses.
         */
        fun onCategorySend()
        fun onNetworkError(error: APIError)
    }

    fun fetchCategories(callback: Callback)
    fun sendCategory(category: ShoutoutReboardingCategory, callback: Callback)
    fun sendDialogWasShown(startDialog: StartDialog, callback: Callback)
}
