/*
 * Declares the calls the presenter makes back into its screen for loading, errors and navigation.
 */
package com.evverel.vipprogress.viplanding

import androidx.annotation.StringRes

interface VipLandingContract {

    interface View {
        fun showLoading()
        fun hideLoading()
        fun openVipProgress()
        fun backToMain()
        fun hideError()
        fun showInputError(@StringRes errorResId: Int)
        fun showToastError(@StringRes errorResId: Int)
    }
}
