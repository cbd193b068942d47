/*
 * Gates the QR image-saving routine of InstagramShareStoriesDialog behind the
 * write-external-storage permission. If the permission is already held, the routine runs at once;
 * otherwise the permission is requested. The dialog must forward its permission results to the
 * onRequestPermissionsResult extension, which then runs the routine or reports the denial.
 */
package com.evverel.social.instagram.sharestories

import com.evverel.features.social.instagram.sharestories.InstagramShareStoriesDialog
import permissions.dispatcher.PermissionUtils

private val PERMISSION_RUNSAVINGIMAGEWITHQR = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
private const val REQUEST_RUNSAVINGIMAGEWITHQR = 5

internal fun InstagramShareStoriesDialog.runSavingImageWithQRWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this.requireActivity(), *PERMISSION_RUNSAVINGIMAGEWITHQR)) {
        runSavingImageWithQR()
    } else {
        requestPermissions(PERMISSION_RUNSAVINGIMAGEWITHQR, REQUEST_RUNSAVINGIMAGEWITHQR)
    }
}

/**
 * Results with any other request code are ignored. A denial that no longer calls for a rationale
 * is treated as "never ask again" and goes to onStorageNeverAskAgain; any other denial goes to
 * onStorageDenied.
 */
internal fun InstagramShareStoriesDialog.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_RUNSAVINGIMAGEWITHQR -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                runSavingImageWithQR()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_RUNSAVINGIMAGEWITHQR)) {
                    onStorageNeverAskAgain()
                } else {
                    onStorageDenied()
                }
            }
        }
    }
}
