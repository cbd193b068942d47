/*
 * Gates ComposeQuestionActivity.openContactsList behind READ_CONTACTS. It opens the list at once
 * when the permission is held, otherwise it requests the permission with code 1. The activity
 * forwards its permission results here, and the list opens only when the request code matches and
 * the grant succeeded.
 */
package com.evverel.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ComposeQuestionActivityPermissionsDispatcher {

	private static final String[] PERMISSION_OPENCONTACTSLIST = new String[]{"android.permission.READ_CONTACTS"};

	private static final int REQUEST_OPENCONTACTSLIST = 1;

	static void openContactsListWithCheck(ComposeQuestionActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCONTACTSLIST)) {
			target.openContactsList();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_OPENCONTACTSLIST, REQUEST_OPENCONTACTSLIST);
		}
	}
	
	static void onRequestPermissionsResult(ComposeQuestionActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_OPENCONTACTSLIST:
			// Any denied entry leaves the contacts list closed and nothing else happens.
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.openContactsList();
			}
			break;
		default:
			break;
		}
	}
}
