/*
 * Gates RegisterActivity.proceedToSelfie behind the CAMERA permission, requesting it through
 * ActivityCompat with code 7 when it is missing.
 */
package com.evverel.signup;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class RegisterActivityPermissionsDispatcher {
  private static final int REQUEST_PROCEEDTOSELFIE = 7;
  private static final String[] PERMISSION_PROCEEDTOSELFIE = new String[] {"android.permission.CAMERA"};

  static void proceedToSelfieWithPermissionCheck(RegisterActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PROCEEDTOSELFIE)) {
      target.proceedToSelfie();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PROCEEDTOSELFIE, REQUEST_PROCEEDTOSELFIE);
    }
  }

  static void onRequestPermissionsResult(RegisterActivity target, int requestCode,
      int[] grantResults) {
    // The activity must forward its permission results here; codes other than 7 are ignored, a
    // grant proceeds to the selfie step and a denial calls onCameraPermissionDenied.
    switch (requestCode) {
      case REQUEST_PROCEEDTOSELFIE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.proceedToSelfie();
        } else {
          target.onCameraPermissionDenied();
        }
        break;
      default:
        break;
    }
  }
}
