/*
 * Shows the secret answer price dialog in the fragment's activity, with the fragment as its target
 * and request code 0. A fragment with no activity shows nothing.
 */
package com.evverel.core.clickactions

import androidx.fragment.app.Fragment
import com.evverel.features.answering.SecretAnswerPriceDialog
import com.evverel.util.FragmentUtils

class SecretAnswerPriceDialogOpenAction() : Action<Fragment> {
    override fun execute(fragment: Fragment) {
        fragment.activity?.let { activity ->
            FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager, SecretAnswerPriceDialog.newInstance().apply { setTargetFragment(fragment, 0) }, "SecretAnswerPriceDialogOpenAction")
        }
    }

}
