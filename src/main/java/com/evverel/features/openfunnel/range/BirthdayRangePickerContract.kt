/*
 * Defines the presenter and view sides of the age-range picker; the boolean is true for under
 * eighteen.
 */
package com.evverel.features.openfunnel.range

interface BirthdayRangePickerContract {

    interface Presenter {
        fun onRangeSelected(isUnderEighteenSelected: Boolean)
    }

    interface View {
        fun showLoading()
        fun hideLoading()
        fun showErrorMessage(message: Int)
        fun onRangePickerFinish()
    }
}
