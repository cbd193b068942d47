/*
 * Opens ComposeAnswerAccessDeniedActivity for a result, using the caller's request code both as
 * the result code and as an extra.
 */
package com.evverel.core.adapter.clickactions

import android.app.Activity
import android.content.Intent

import com.evverel.answering.background.accessdenied.ComposeAnswerAccessDeniedActivity

class ComposeAnswerAccessDeniedOpenAction(private val requestCode: Int) : Action<Activity> {

    override fun execute(activity: Activity) {
        val intent = Intent(activity, ComposeAnswerAccessDeniedActivity::class.java).apply {
            // The started activity gets the same code that the caller later sees in
            // onActivityResult.
            putExtra("permissionRequestCode", requestCode)
        }
        activity.startActivityForResult(intent, requestCode)
    }
}
