/*
 * Shows the secret-answer price dialog with the fragment as its target, and does nothing if the
 * fragment's lifecycleActivity is null.
 */
package com.evverel.core.adapter.clickactions

import androidx.fragment.app.Fragment
import com.evverel.answering.SecretAnswerPriceDialog
import com.evverel.util.FragmentUtils

class SecretAnswerPriceDialogOpenAction : Action<Fragment> {
    override fun execute(fragment: Fragment) {
        val activity = fragment.lifecycleActivity ?: return
        val dialogFragment = SecretAnswerPriceDialog.newInstance()
        // Lets the dialog reach this fragment through getTargetFragment.
        dialogFragment.setTargetFragment(fragment, 0)
        FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager, dialogFragment, "SecretAnswerPriceDialogOpenAction")
    }
}
