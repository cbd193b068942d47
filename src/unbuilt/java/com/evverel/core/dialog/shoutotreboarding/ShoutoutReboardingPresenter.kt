/*
 * Sits between the dialog view and the repository. init shows progress and starts fetching
 * categories. One shared callback object receives the results of all three repository calls and
 * forwards them to the view. Progress is hidden on load and on error, so a network error from any
 * request surfaces as a toast with the error's message resource. When no repository is passed in,
 * ShoutoutReboardingRepositoryImpl is used.
 */
package com.evverel.core.dialog.shoutotreboarding

import com.evverel.model.domain.StartDialog
import com.evverel.network.error.APIError

class ShoutoutReboardingPresenter(
    private val view: ShoutoutRedoardingContract.View,
    private val repo: ShoutoutReboardingRepository = ShoutoutReboardingRepositoryImpl()
) {
    private val callback = object : ShoutoutReboardingRepository.Callback {
        override fun onCategoriesLoaded(categories: List<ShoutoutReboardingCategory>) {
            view.hideProgress()
            view.applyCategories(categories)
        }

        // This does not hide progress, because by this point the categories have already loaded
        // and progress was hidden then.
        override fun onCategorySend() {
            view.onCategorySend()
        }

        override fun onNetworkError(error: APIError) {
            view.hideProgress()
            view.onError(error.errorMessageResource)
        }
    }

    fun init() {
        view.showProgress()
        repo.fetchCategories(callback)
    }

    fun sendCategory(category: ShoutoutReboardingCategory) {
        repo.sendCategory(category, callback)
    }

    fun sendDialogWasShown(startDialog: StartDialog) {
        repo.sendDialogWasShown(startDialog, callback)
    }
}
