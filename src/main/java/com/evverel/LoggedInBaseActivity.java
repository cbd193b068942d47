/*
 * Ensures a current user exists after creation, rebuilding one from the stored "uid" (default
 * empty) when none is set.
 */
package com.evverel;

import android.os.Bundle;

import com.evverel.lib.model.UserDetails;

public class LoggedInBaseActivity extends EvverelBaseActivity {

	public LoggedInBaseActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
        if (getCurrentUser() == null) {
        	setCurrentUser(new UserDetails(storage.getString("uid", "")));
        }
	}


}
