/*
 * Shows an about screen. A single fragment holder starts with the main about fragment and swaps in
 * policy pages or acknowledgements when the user clicks. Each click handler goes through
 * openFragment, so every page after the first slides in and is put on the back stack, and Back
 * returns to the previous page.
 */
package com.evverel;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;

import com.evverel.fragment.AboutFragment;
import com.evverel.fragment.AcknowledgementsFragment;
import com.evverel.fragment.UrlViewFragment;

public class AboutActivity extends EvverelBaseActivity {

	protected int getLayoutResourceId() {
		return R.layout.about;
	}

	/**
	 * The first fragment gets no animation and no back-stack entry, so pressing Back from it
	 * closes the activity instead of leaving the holder empty. Later fragments use the tag as
	 * their back-stack name. The four animations cover enter and exit, plus the reverse pair
	 * played on Back.
	 */
	private void openFragment(int fragHolderId, String tag, Fragment frag,
			boolean isFirst) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (!isFirst) {
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
					R.anim.slide_in_left, R.anim.slide_out_right);
		}
		ft.replace(fragHolderId, frag);
		if (!isFirst) {
			ft.addToBackStack(tag);
		}
		ft.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResourceId());
		// After a recreation the fragment manager restores the shown fragment itself, so adding it
		// again here would stack a duplicate.
		if (savedInstanceState == null) {
			openFragment(R.id.about_fragholder, "about", new AboutFragment(), true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	private void startUrlFragment(String url, String title) {
		UrlViewFragment frag = new UrlViewFragment();
		Bundle b = new Bundle();
		b.putString("url", makeLocalizedUrl(url));
		frag.setArguments(b);
		openFragment(R.id.about_fragholder, title, frag, false);
	}

	public void termsClick(View v) {
		startUrlFragment("http://qaservice.example/lang/%s?back=/about/mobile/terms-of-service",
				"terms");
	}

	public void abuseClick(View v) {
		startUrlFragment("http://qaservice.example/lang/%s?back=/about/mobile/abuse-policy",
				"abuse");
	}

	public void cookiesClick(View v) {
		startUrlFragment("http://qaservice.example/lang/%s?back=/about/mobile/cookies-policy",
				"cookies");
	}

	public void dosClick(View v) {
		startUrlFragment("http://qaservice.example/lang/%s?back=/about/mobile/dos-and-donts",
				"dos");
	}

	public void privacyClick(View view) {
		startUrlFragment("http://qaservice.example/lang/%s?back=/about/mobile/privacy-policy",
				"privacy");
	}

	public void safetyClick(View view) {
		startUrlFragment("http://qaservice.example/lang/%s?back=/about/mobile/safety-security-essentials",
				"safety");
	}

	public void acknowledgementsClick(View view) {
		openFragment(R.id.about_fragholder, "licenses",
				new AcknowledgementsFragment(), false);
	}
}
