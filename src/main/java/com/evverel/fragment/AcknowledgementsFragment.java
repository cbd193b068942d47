package com.evverel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evverel.R;
import com.evverel.util.AppUtils;
import com.evverel.util.log.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * The about screen's page of the bundled acknowledgements.txt asset.
 */
public class AcknowledgementsFragment extends Fragment {
	private static final String TAG = "AcknowledgementsFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.acknowledgements, container, false);
		String text = "";
		InputStream inputStream = null;
		try {
			inputStream = getActivity().getAssets().open("acknowledgements.txt");
			text = AppUtils.readInputStream(inputStream, true);
		} catch (IOException e) {
			Logger.d(TAG, "Error reading acknowledgements", e);
		} finally {
			AppUtils.closeStream(inputStream);
		}
		((TextView) view.findViewById(R.id.textViewLicences)).setText(text);
		return view;
	}
}
