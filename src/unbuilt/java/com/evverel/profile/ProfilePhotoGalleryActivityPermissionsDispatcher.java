/*
 * Guards savePhotoToGallery behind the WRITE_EXTERNAL_STORAGE permission:
 * savePhotoToGalleryWithCheck runs it at once when held, otherwise asks the system with request
 * code 4. The activity must forward its permission result to onRequestPermissionsResult, which
 * runs the save only when verifyPermissions accepts the grants; a denial does nothing further.
 */
package com.evverel.profile;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ALL")
final class ProfilePhotoGalleryActivityPermissionsDispatcher {
    private static final String[] PERMISSION_SAVEPHOTOTOGALLERY = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    static void savePhotoToGalleryWithCheck(ProfilePhotoGalleryActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEPHOTOTOGALLERY)) {
            target.savePhotoToGallery();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SAVEPHOTOTOGALLERY, 4);
        }
    }

    static void onRequestPermissionsResult(ProfilePhotoGalleryActivity target, int requestCode, int[] grantResults) {
        // Other request codes are ignored, so the 4 here must match the code used when asking
        // above.
        switch (requestCode) {
            case 4:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEPHOTOTOGALLERY)) {
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.savePhotoToGallery();
                    return;
                }

                return;
        }
    }
}
