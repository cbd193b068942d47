/*
 * Gates SelfieFragment.openCamera behind the CAMERA permission: the camera opens at once when
 * granted, otherwise the fragment requests it with code 8 and must forward its permission result
 * here. A denied result does nothing.
 */
package com.evverel.selfie;

import permissions.dispatcher.PermissionUtils;

final class SelfieFragmentPermissionsDispatcher {
  private static final int REQUEST_OPENCAMERA = 8;
  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA"};

  static void openCameraWithPermissionCheck(SelfieFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_OPENCAMERA)) {
      target.openCamera();
    } else {
      target.requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }
  }

  static void onRequestPermissionsResult(SelfieFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openCamera();
        }
        break;
      default:
        break;
    }
  }
}
