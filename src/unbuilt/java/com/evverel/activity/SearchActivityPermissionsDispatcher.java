/*
 * Gates opening the invite contacts fragment on the READ_CONTACTS runtime permission. It opens the
 * fragment at once when the permission is held; otherwise it requests the permission and opens the
 * fragment when SearchActivity forwards the result.
 */
package com.evverel.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SearchActivityPermissionsDispatcher {
    private static final String[] PERMISSION_OPENCONTACTSINVITINGFRAGMENT = new String[]{"android.permission.READ_CONTACTS"};
    /**
     * Request code 3 ties the permission answer to this request; other codes are ignored.
     */
    private static final int REQUEST_OPENCONTACTSINVITINGFRAGMENT = 3;

    static void openContactsInvitingFragmentWithCheck(SearchActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCONTACTSINVITINGFRAGMENT)) {
            target.openContactsInvitingFragment();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCONTACTSINVITINGFRAGMENT, REQUEST_OPENCONTACTSINVITINGFRAGMENT);
        }
    }

    static void onRequestPermissionsResult(SearchActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENCONTACTSINVITINGFRAGMENT:
                // Opens the fragment only when the grant results verify as granted; a denial does
                // nothing.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openContactsInvitingFragment();
                }
                break;
            default:
                break;
        }
    }
}
