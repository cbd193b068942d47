/*
 * Asks for fine location access on behalf of an EvveRelActivity and routes the outcome to one of
 * three activity callbacks: granted, denied, or never ask again. The activity must forward its
 * permission result here, where request code 0 identifies this flow.
 */
package com.evverel.core.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class EvveRelActivityPermissionsDispatcher {
  private static final String[] PERMISSION_ONGPSPERMISSIONGRANTED = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private static final int REQUEST_ONGPSPERMISSIONGRANTED = 0;

  static void onGpsPermissionGrantedWithCheck(EvveRelActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONGPSPERMISSIONGRANTED)) {
      target.onGpsPermissionGranted();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONGPSPERMISSIONGRANTED, REQUEST_ONGPSPERMISSIONGRANTED);
    }
  }

  static void onRequestPermissionsResult(EvveRelActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONGPSPERMISSIONGRANTED:
      // Below target SDK 23 with the permission missing, the result is treated as a plain denial.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ONGPSPERMISSIONGRANTED)) {
        target.onGpsPermissionDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onGpsPermissionGranted();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONGPSPERMISSIONGRANTED)) {
        target.onGpsPermissionNeverAskAgain();
      } else {
        target.onGpsPermissionDenied();
      }
      break;
      default:
      break;
    }
  }
}
