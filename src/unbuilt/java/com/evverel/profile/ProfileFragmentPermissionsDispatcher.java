/*
 * Gates ProfileFragment.doImageCapture behind the camera permission using the
 * PermissionsDispatcher helpers. If the permission is already held, the capture runs at once;
 * otherwise the fragment requests it. onRequestPermissionsResult then runs the capture only for
 * request code 6 with verified grants, and does nothing on denial.
 */
package com.evverel.profile;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class ProfileFragmentPermissionsDispatcher {

    private static final String[] PERMISSION_DOIMAGECAPTURE = {"android.permission.CAMERA"};

    static void doImageCaptureWithPermissionCheck(final ProfileFragment target) {
        FragmentActivity requireActivity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(requireActivity, PERMISSION_DOIMAGECAPTURE)) {
            target.doImageCapture();
        }
        else {
            // The fragment's own requestPermissions is used, so the result arrives in the
            // fragment's callback, which has to forward it here.
            target.requestPermissions(PERMISSION_DOIMAGECAPTURE, 6);
        }
    }

    static void onRequestPermissionsResult(final ProfileFragment target, final int requestCode, final int[] grantResults) {
        if (requestCode == 6) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.doImageCapture();
            }
        }
    }
}
