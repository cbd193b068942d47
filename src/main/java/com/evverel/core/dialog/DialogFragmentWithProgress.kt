/*
 * Gives dialog fragments a full-screen translucent progress overlay; showProgress opens at most
 * one at a time, and hideProgress dismisses it and drops the reference.
 */
package com.evverel.core.dialog

import android.app.Dialog
import androidx.fragment.app.DialogFragment
import com.evverel.R

abstract class DialogFragmentWithProgress : DialogFragment() {

    private var progressDialog: Dialog? = null

    fun showProgress() {
        // Returns early when the fragment is detached, since requireContext would then throw, or
        // when an overlay is already showing.
        if (context == null || progressDialog?.isShowing == true) {
            return
        }

        progressDialog = Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar)
        progressDialog?.setContentView(R.layout.dialog_progress_load_rewardedvideo)
        progressDialog?.show()
    }

    fun hideProgress() {
        if (progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }
}
