/*
 * Shows a screen saying a permission was refused, with a back action and a button that opens this
 * app's page in the system settings. The int extra "permissionRequestCode" picks the title and
 * decides which permission counts as granted. Each time the activity resumes, for example on
 * return from settings, it checks the camera permission for the three camera codes and, if it is
 * granted, finishes with RESULT_OK. For the image-picker codes that check is never true, so the
 * screen closes only through the back action.
 */
package com.evverel.features.answering.background.accessdenied

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.evverel.R
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.clickactions.CAMERA_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE
import com.evverel.core.clickactions.CAMERA_PERMISSIONS_REQUEST_CODE
import com.evverel.core.clickactions.CAMERA_VIDEO_RECORDER_PERMISSIONS_REQUEST_CODE
import com.evverel.core.clickactions.IMAGE_PICKER_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE
import com.evverel.core.clickactions.IMAGE_PICKER_PERMISSIONS_REQUEST_CODE
import com.evverel.extensions.isPermissionGranted

class ComposeAnswerAccessDeniedActivity : EvveRelActivity() {

    /**
     * Defaults to the background camera code, so a missing extra behaves like that case.
     */
    private var requestCode: Int = CAMERA_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compose_answer_access_denied)

        requestCode = intent.getIntExtra("permissionRequestCode", CAMERA_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE)

        // Finishes without setResult, so the caller receives the default RESULT_CANCELED.
        findViewById<View>(R.id.tvBackAccessDenied).setOnClickListener { finish() }

        findViewById<View>(R.id.bSettingsAccessDenied).setOnClickListener {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Builds a "package:" URI for this app, which the settings action opens as the app's
            // details page.
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }

        val tvTitleAccessDenied = findViewById<TextView>(R.id.tvTitleAccessDenied)
        // Camera-only request codes get the camera title, video request codes the video title
        when (requestCode) {
            CAMERA_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE, CAMERA_PERMISSIONS_REQUEST_CODE -> tvTitleAccessDenied.setText(R.string.profile_no_permission_camera)
            // Codes not listed in this when keep whatever title the layout defines.
            IMAGE_PICKER_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE, IMAGE_PICKER_PERMISSIONS_REQUEST_CODE, CAMERA_VIDEO_RECORDER_PERMISSIONS_REQUEST_CODE -> tvTitleAccessDenied.setText(R.string.profile_no_permission_video)
        }
    }

    override fun onResume() {
        super.onResume()

        // onResume also runs on the first display, so an already granted camera permission closes
        // the screen at once.
        if (hasRequiredPermissions()) {
            sendResult()
        }
    }

    // Only the request codes 20, 21 and 25 are resolved by the camera permission alone
    private fun hasRequiredPermissions(): Boolean {
        return (requestCode == CAMERA_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE && this@ComposeAnswerAccessDeniedActivity.isPermissionGranted(Manifest.permission.CAMERA))
                || (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE && this@ComposeAnswerAccessDeniedActivity.isPermissionGranted(Manifest.permission.CAMERA))
                || (requestCode == CAMERA_VIDEO_RECORDER_PERMISSIONS_REQUEST_CODE && this@ComposeAnswerAccessDeniedActivity.isPermissionGranted(Manifest.permission.CAMERA))
    }

    /**
     * The result intent carries no extras; the caller only learns RESULT_OK.
     */
    private fun sendResult() {
        val resultIntent = Intent()
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
