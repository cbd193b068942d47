/*
 * Runs doImageCapture only with the camera permission. doImageCaptureWithCheck runs it when the
 * permission is held and otherwise requests it under code 4. onRequestPermissionsResult runs it
 * when a result for code 4 verifies as granted; other codes are ignored.
 */
package com.evverel.fragment;

import android.app.Activity;

import permissions.dispatcher.PermissionUtils;

final class ProfileFragmentPermissionsDispatcher {
    private static final String[] PERMISSION_DOIMAGECAPTURE = new String[] {"android.permission.CAMERA"};

    static void doImageCaptureWithCheck(ProfileFragment target) {
        Activity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_DOIMAGECAPTURE)) {
            target.doImageCapture();
        } else {
            target.requestPermissions(PERMISSION_DOIMAGECAPTURE, 4);
        }
    }

    static void onRequestPermissionsResult(ProfileFragment target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 4:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.doImageCapture();
                }
                break;
            default:
        }
    }
}
