/*
 * A settings menu screen: each click handler opens one settings screen through start, or opens the
 * safety center page in a browser. The staging-configuration row is hidden on creation. Logout
 * resets the Facebook helper before the base logout runs.
 */
package com.evverel;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.evverel.lib.Facebook;
import com.evverel.utils.BrowserUtils;

public class SettingsActivity extends NotificationBarBaseActivity {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.settings;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mopubEnabled = false;

		findViewById(R.id.stagingConfig).setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps Android from showing an options menu for this screen.
		return false;
	}

	public void logout(View view) {
		// The Facebook state is reset first, so the base logout runs only after it is cleared.
		Facebook.reset(this);
		logout();
	}

	public void profileSettingsClick(View v) {
		start(ProfileSettingsActivity.class);
	}

	public void notificationSettingsClick(View view) {
		start(NotificationSettingsActivity.class);
	}
	
	public void privacySettingsClick(View view) {
		start(PrivacySettingsActivity.class);
	}
	
	public void servicesSettingsClick(View view) {
		start(ServicesSettingsActivity.class);
	}

	public void aboutSettingsClick(View view) {
		start(AboutActivity.class);
	}
	
	public void safetyCenterClick(View view) {
		// The URL template holds a %s placeholder that is passed through makeLocalizedUrl before
		// it is opened directly.
		BrowserUtils.openDirectOnlineLink(this, makeLocalizedUrl("http://social-site.example/lang/%s?back=/about/mobile/safety_menu"));
	}
	
	public void contactSettingsClick(View view) {
		start(ContactSettingsActivity.class);
	}

	public void stagingConfigClick(View view) {
		start(StagingSettingsActivity.class);
	}
}
