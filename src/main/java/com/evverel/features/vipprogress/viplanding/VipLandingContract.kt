/*
 * Sets out the two-way link between the VIP landing screen and the presenter that submits the
 * email.
 */
package com.evverel.features.vipprogress.viplanding

interface VipLandingContract {

    interface View {
        fun showLoading()

        fun hideLoading()

        fun openVipProgress()

        fun backToMain()

        fun hideError()

        fun showInputError(stringResId: Int)

        fun showToastError(stringResId: Int)
    }

    interface Presenter {
        fun sendEmail(email: String)
    }

}
