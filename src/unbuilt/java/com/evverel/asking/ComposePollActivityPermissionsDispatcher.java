/*
 * Guards openCameraShoot behind the CAMERA runtime permission. It runs at once when the permission
 * is held; otherwise the system dialog is requested, and the result, routed here from the
 * activity, runs it only if the permission was granted.
 */
package com.evverel.asking;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ComposePollActivityPermissionsDispatcher {
  private static final String[] PERMISSION_OPENCAMERASHOOT = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_OPENCAMERASHOOT = 4;

  static void openCameraShootWithPermissionCheck(ComposePollActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERASHOOT)) {
      target.openCameraShoot();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERASHOOT, REQUEST_OPENCAMERASHOOT);
    }
  }

  static void onRequestPermissionsResult(ComposePollActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENCAMERASHOOT:
      // A denial does nothing, and other request codes are ignored.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openCameraShoot();
      }
      break;
      default:
      break;
    }
  }
}
