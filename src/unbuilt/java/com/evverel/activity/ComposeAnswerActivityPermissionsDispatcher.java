/*
 * Gates ComposeAnswerActivity.doImageCapture behind the camera permission. It runs the capture at
 * once when the permission is held, otherwise requests it with code 0. The activity must forward
 * its permission results here, and the capture then runs only when the grant succeeded; a denial
 * does nothing.
 */
package com.evverel.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ComposeAnswerActivityPermissionsDispatcher {

	private static final String[] PERMISSION_DOIMAGECAPTURE = new String[]{"android.permission.CAMERA"};

	private static final int REQUEST_DOIMAGECAPTURE = 0;

	static void doImageCaptureWithCheck(ComposeAnswerActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOIMAGECAPTURE)) {
			target.doImageCapture();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_DOIMAGECAPTURE, REQUEST_DOIMAGECAPTURE);
		}
	}
	
	static void onRequestPermissionsResult(ComposeAnswerActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_DOIMAGECAPTURE:
			// verifyPermissions passes only when every entry is granted.
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.doImageCapture();
			}
			break;
		default:
			break;
		}
	}
}
