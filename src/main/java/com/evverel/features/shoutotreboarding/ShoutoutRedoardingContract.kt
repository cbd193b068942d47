/*
 * Splits shoutout reboarding into a Presenter, which takes init, category choices and shown-dialog
 * reports, and a View, which shows progress, category lists, send confirmations and errors.
 */
package com.evverel.features.shoutotreboarding

import com.evverel.model.domain.DialogInfo

internal interface ShoutoutRedoardingContract {

    interface View {
        fun showProgress()
        fun hideProgress()
        fun applyCategories(categories: List<ShoutoutReboardingCategory>)
        fun onCategorySend()
        fun onError(messageRes: Int)
    }

    interface Presenter {
        fun init()
        fun sendCategory(category: ShoutoutReboardingCategory)
        fun sendDialogWasShown(dialog: DialogInfo)
    }
}
