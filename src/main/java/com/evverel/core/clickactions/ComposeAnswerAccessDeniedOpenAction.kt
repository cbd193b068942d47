/*
 * Defines the permission request codes, plus an action that opens the access-denied screen for
 * answer composition. The request code goes in as an extra under the permissionRequestCode key and
 * also as the startActivityForResult request code, so the caller can tell which permission flow
 * returned.
 */
package com.evverel.core.clickactions

import android.app.Activity
import android.content.Intent
import com.evverel.features.answering.background.accessdenied.ComposeAnswerAccessDeniedActivity

/**
 * These codes must stay distinct, because returning results are told apart by them alone.
 */
const val CAMERA_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE = 20
const val CAMERA_PERMISSIONS_REQUEST_CODE = 21
const val IMAGE_PICKER_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE = 22
const val IMAGE_PICKER_PERMISSIONS_REQUEST_CODE = 23
const val GALLERY_PERMISSIONS_REQUEST_CODE = 24
const val CAMERA_VIDEO_RECORDER_PERMISSIONS_REQUEST_CODE = 25
const val PERMISSIONS_REQUEST_CODE = "permissionRequestCode"

class ComposeAnswerAccessDeniedOpenAction(private val requestCode: Int) : Action<Activity> {

    override fun execute(activity: Activity) {
        val intent = Intent(activity, ComposeAnswerAccessDeniedActivity::class.java).apply {
            putExtra(PERMISSIONS_REQUEST_CODE, requestCode)
        }
        activity.startActivityForResult(intent, requestCode)
    }
}
