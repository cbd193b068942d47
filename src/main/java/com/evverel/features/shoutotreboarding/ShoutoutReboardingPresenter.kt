/*
 * Connects the dialog view to two repositories. Category loading and sending go through the
 * shoutout repository, and the display report goes through the waterfall repository. A single
 * callback object turns both shoutout results into view calls. When no repositories are passed,
 * the constructor builds the concrete implementations.
 */
package com.evverel.features.shoutotreboarding

import com.evverel.core.dialog.waterfall.DialogWaterfallRepository
import com.evverel.core.dialog.waterfall.DialogWaterfallRepositoryImpl
import com.evverel.model.domain.DialogInfo
import com.evverel.network.error.APIError

internal class ShoutoutReboardingPresenter(private val view: ShoutoutRedoardingContract.View
    , private val shoutoutReboardingRepository: ShoutoutReboardingRepository = ShoutoutReboardingRepositoryImpl()
    , private val dialogWaterfallRepository: DialogWaterfallRepository = DialogWaterfallRepositoryImpl()) : ShoutoutRedoardingContract.Presenter {

    /**
     * Serves both fetchCategories and sendCategory. onNetworkError does not know which call
     * failed, so a failed send also hides progress and shows the error toast.
     */
    private val callback = object : ShoutoutReboardingRepository.Callback {
        override fun onCategoriesLoaded(categories: List<ShoutoutReboardingCategory>) {
            view.hideProgress()
            view.applyCategories(categories)
        }

        override fun onCategorySend() {
            view.onCategorySend()
        }

        override fun onNetworkError(apiError: APIError) {
            view.hideProgress()
            view.onError(apiError.errorMessageResource)
        }
    }

    override fun init() {
        // Progress is shown before the fetch. Only the loaded or the error callback hides it
        // again.
        view.showProgress()
        shoutoutReboardingRepository.fetchCategories(callback)
    }

    override fun sendCategory(category: ShoutoutReboardingCategory) {
        shoutoutReboardingRepository.sendCategory(category, callback)
    }

    override fun sendDialogWasShown(dialogInfo: DialogInfo) {
        // Passes no callback, so its outcome never reaches the view.
        dialogWaterfallRepository.sendDialogWasShown(dialogInfo)
    }
}
