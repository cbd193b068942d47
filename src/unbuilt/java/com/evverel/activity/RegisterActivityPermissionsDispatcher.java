/*
 * Runs the selfie step only when the camera permission is granted. If it is already granted,
 * proceedToSelfie runs at once. Otherwise the system request is made with code 2, and the result
 * the activity forwards leads to the selfie when granted or to MainActivity when denied.
 */
package com.evverel.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class RegisterActivityPermissionsDispatcher {

    private static final int REQUEST_PROCEEDTOSELFIE = 2;

    private static final String[] PERMISSION_PROCEEDTOSELFIE = new String[] {Manifest.permission.CAMERA};

    static void proceedToSelfieWithCheck(RegisterActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PROCEEDTOSELFIE)) {
            target.proceedToSelfie();
        } else {
                ActivityCompat.requestPermissions(target, PERMISSION_PROCEEDTOSELFIE, REQUEST_PROCEEDTOSELFIE);
        }
    }

    static void onRequestPermissionsResult(RegisterActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PROCEEDTOSELFIE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.proceedToSelfie();
                } else {
                    target.proceedToMainActivity();
                }
                break;
            // Results for any other request code are ignored.
            default:
                break;
        }
    }
}
