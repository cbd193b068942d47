/*
 * Gates ProfileFragment.doImageCapture behind the camera permission. If the permission is already
 * held, capture runs at once; otherwise the fragment requests it, and capture runs only when the
 * forwarded result has the matching request code and every permission granted.
 */
package com.evverel.features.profile;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class ProfileFragmentPermissionsDispatcher {
    private static final int REQUEST_DOIMAGECAPTURE = 4;
    private static final String[] PERMISSION_DOIMAGECAPTURE = new String[] {"android.permission.CAMERA"};

    static void doImageCaptureWithPermissionCheck(@NonNull ProfileFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_DOIMAGECAPTURE)) {
            target.doImageCapture();
        } else {
            target.requestPermissions(PERMISSION_DOIMAGECAPTURE, REQUEST_DOIMAGECAPTURE);
        }
    }

    /**
     * The fragment must forward its permission results here; other request codes and any denial
     * are ignored without a callback.
     */
    static void onRequestPermissionsResult(@NonNull ProfileFragment target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_DOIMAGECAPTURE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.doImageCapture();
            }
        }
    }
}
