/*
 * Gates ComposePollActivity's camera on the CAMERA permission. openCameraShootWithPermissionCheck
 * opens the camera at once when the permission is already held, and otherwise asks the system
 * using request code 3. onRequestPermissionsResult, called from the activity, opens the camera
 * only for that code and only when the grant results confirm the permission.
 */
package com.evverel.features.asking;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ComposePollActivityPermissionsDispatcher {
    private static final String[] PERMISSION_OPENCAMERASHOOT = new String[] {"android.permission.CAMERA"};
    static void openCameraShootWithPermissionCheck(@NonNull ComposePollActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERASHOOT)) {
            target.openCameraShoot();
        } else {
                ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERASHOOT, REQUEST_OPENCAMERASHOOT);
        }
    }
    private static final int REQUEST_OPENCAMERASHOOT = 3;
    static void onRequestPermissionsResult(@NonNull ComposePollActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_OPENCAMERASHOOT) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.openCameraShoot();
            }
        }
    }
}
