/*
 * Gates onContactsPermissionGranted behind READ_CONTACTS: the WithCheck method calls it directly
 * when the permission is held, or asks for it with request code 1. The activity forwards the
 * answer to onRequestPermissionsResult, which routes it to the granted, denied or never-ask
 * callback.
 */
package com.evverel.search;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ALL")
final class SearchActivityPermissionsDispatcher {
    private static final String[] PERMISSION_ONCONTACTSPERMISSIONGRANTED = new String[]{"android.permission.READ_CONTACTS"};

    static void onContactsPermissionGrantedWithCheck(SearchActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCONTACTSPERMISSIONGRANTED)) {
            target.onContactsPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONCONTACTSPERMISSIONGRANTED, 1);
        }
    }

    static void onRequestPermissionsResult(SearchActivity target, int requestCode, int[] grantResults) {
        // Only code 1 is handled; it must match the code used in the request above.
        switch (requestCode) {
            case 1:
                // Below target SDK 23 a still-missing permission is reported as a plain denial.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCONTACTSPERMISSIONGRANTED)) {
                    target.onReadContactsDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onContactsPermissionGranted();
                    return;
                }

                // When no rationale is to be shown after a denial, the refusal is treated as
                // permanent and goes to onReadContactsNeverAsk; otherwise it is an ordinary
                // denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCONTACTSPERMISSIONGRANTED)) {
                    target.onReadContactsNeverAsk();
                } else {
                    target.onReadContactsDenied();
                }
        }
    }
}
