/*
 * Loads the acknowledgements.txt asset into a string when the activity is created and shows it in
 * the licences text view, with no options menu.
 */
package com.evverel;

import android.os.Bundle;
import android.widget.TextView;

import android.view.Menu;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the bundled acknowledgements.txt asset in the R.id.textViewLicences view.
 */
public class AcknowledgementsActivity extends NotificationBarBaseActivity {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.acknowledgements;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text;
		try {
			final InputStream is = getAssets().open("acknowledgements.txt");
			// The size reported by available() sets the buffer length, and the single read call
			// fills that buffer.
			final int size = is.available();
			final byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// The bytes are decoded with the platform default charset.
			text = new String(buffer);
		} catch (final IOException e) {
			// A missing or unreadable asset ends creation with an unchecked exception.
			throw new RuntimeException(e);
		}
		((TextView) findViewById(R.id.textViewLicences)).setText(text);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

}
