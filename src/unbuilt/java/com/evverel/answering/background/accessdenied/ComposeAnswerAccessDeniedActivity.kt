/*
 * Shows a screen saying that a permission was denied, with a back button and a button that opens
 * the app's system settings page. The request code from the launching intent picks the title text.
 * Each time the screen resumes, it checks the camera permission for that code; once the permission
 * is granted, it returns RESULT_OK with an empty intent and finishes.
 */
package com.evverel.answering.background.accessdenied

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evverel.R
import com.evverel.core.activity.EvveRelActivity
import com.evverel.extensions.isPermissionGranted

class ComposeAnswerAccessDeniedActivity : EvveRelActivity() {

    private var requestCode = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compose_answer_access_denied)

        // Falls back to 20 when the extra is absent, so a missing code behaves like code 20.
        requestCode = intent.getIntExtra(
            "permissionRequestCode",
            20
        )

        findViewById<View>(R.id.tvBackAccessDenied).setOnClickListener { finish() }

        // Opens the app's system settings page so the user can grant the permission
        findViewById<View>(R.id.bSettingsAccessDenied).setOnClickListener {
            val intent = Intent().apply {
                action =
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", packageName, null)
            }

            startActivity(intent)
        }

        val titleView = findViewById<TextView>(R.id.tvTitleAccessDenied)

        // Any code other than 20, 21 or 25 keeps the title from the layout.
        when (requestCode) {
            20, 21 ->
                titleView.setText(R.string.profile_no_permission_camera)
            25 -> titleView.setText(R.string.profile_no_permission_video)
        }
    }

    override fun onResume() {
        super.onResume()

        // The user may have granted the permission in settings meanwhile
        if (hasRequiredPermissions()) {
            sendResult()
        }
    }

    private fun hasRequiredPermissions(): Boolean {
        // && binds tighter than ||, so this is true only for codes 20, 21 or 25 with the camera
        // permission granted; any other code gives false and the screen stays open.
        return requestCode == 20 &&
                isPermissionGranted(this, Manifest.permission.CAMERA) ||
                requestCode == 21 &&
                isPermissionGranted(this, Manifest.permission.CAMERA) ||
                requestCode == 25 &&
                isPermissionGranted(this, Manifest.permission.CAMERA)
    }

    private fun sendResult() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

}
