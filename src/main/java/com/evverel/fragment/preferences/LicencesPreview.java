/*
 * Displays the bundled acknowledgements text from the app assets in a single text view. If reading
 * fails, the error is logged and the view shows an empty string.
 */
package com.evverel.fragment.preferences;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.util.AppUtils;
import com.evverel.util.log.Logger;

import java.io.IOException;
import java.io.InputStream;

public class LicencesPreview extends PreferenceFragment {
	private static final String TAG = "LicencesFragment";
	private static final String LICENCES_FILE = "acknowledgements.txt";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.acknowledgements, container, false);
		((TextView) view.findViewById(R.id.textViewLicences)).setText(loadLicences());
		return view;
	}

	/**
	 * Starts as an empty string so an IOException still yields displayable text; the stream is
	 * handed to closeStream in every case.
	 */
	private String loadLicences() {
		String response = "";

        InputStream inputStream = null;
        try {
            inputStream = getActivity().getAssets().open(LICENCES_FILE);
            response = AppUtils.readInputStream(inputStream, true);
        } catch (IOException e) {
            Logger.d(TAG, "Error reading licences", e);
        } finally {
            AppUtils.closeStream(inputStream);
        }

		return response;
	}
}
