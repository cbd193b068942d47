/*
 * Shows the gift screen and, on each resume, writes the uid of the chosen gift recipient from
 * shared application data into the name view.
 */
package com.evverel;

import android.os.Bundle;
import android.widget.TextView;

import com.evverel.core.initialization.EvverelApplication;

public class GivingGiftActivity extends LoggedInBaseActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giving_a_gift);
	}
	
	@Override
	public void onResume() {
		// Reading here rather than in onCreate picks up the current recipient every time the
		// screen returns to the foreground.
		super.onResume();
		final EvverelApplication evverelApplication = getEvverelApplication();
		((TextView) findViewById(R.id.name)).setText(evverelApplication.data.userToGiveGift.getUid());
	}
}
