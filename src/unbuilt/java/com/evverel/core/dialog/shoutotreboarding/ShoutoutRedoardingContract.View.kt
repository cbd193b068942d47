/*
 * Declares the view side of the reboarding contract: showing categories, toggling progress,
 * confirming a send and reporting errors by integer code.
 */
package com.evverel.core.dialog.shoutotreboarding

interface ShoutoutRedoardingContract {
    interface View {
                fun applyCategories(categories: List<ShoutoutReboardingCategory?>)
                fun showProgress()
                fun hideProgress()
                fun onCategorySend()
                fun onError(error: Int)
            }
}
