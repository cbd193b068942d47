/*
 * Lets a logged-in user view and edit staging connection settings: host, port, API version and an
 * enabled flag. The values are kept in the base class's shared preferences object storage.
 * onCreate fills the fields from stored values or defaults. saveClick writes them back, commits,
 * then ends the process after scheduling a fresh launch, so the next start reads the new values.
 */
package com.evverel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evverel.activity.EvverelActivity;
import com.evverel.lib.customfonts.RobotoButton;

public class StagingSettingsActivity extends LoggedInBaseActivity {

	private EditText stagingHost;
	private EditText stagingPort;
	private EditText apiVersion;
	private CheckBox stagingEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.staging_settings);

		RobotoButton saveButton = (RobotoButton)findViewById(R.id.save_button);
		if(saveButton!=null){
			saveButton.setVisibility(View.VISIBLE);
		}

		stagingEnabled = (CheckBox)findViewById(R.id.stagingEnabled);
		stagingHost = (EditText)findViewById(R.id.stagingHost);
		stagingPort = (EditText)findViewById(R.id.stagingPort);
		apiVersion = (EditText)findViewById(R.id.apiVersion);

		// A default is used only when its key has never been saved. For example, with no saved
		// stagingPort the field shows 443.
		stagingHost.setText(storage.getString("stagingHost", "testenv.example"));
		stagingPort.setText(storage.getString("stagingPort", "443"));
		apiVersion.setText(storage.getString("apiVersion", "0.2"));
		stagingEnabled.setChecked(storage.getBoolean("stagingEnabled", false));

	}


	// schedules a relaunch of the app shortly after, then kills the process
	private void restartApp(){		
		Intent mStartActivity = new Intent(this, EvverelActivity.class);
		int mPendingIntentId = 123456;
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code, so
		// repeated saves leave a single scheduled launch.
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId,    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time. The launch is set 100 ms ahead so that the alarm fires after
		// System.exit has ended this process.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		System.exit(0);
	}


	public void saveClick(View view){
		SharedPreferences.Editor editor = storage.edit();

		editor.putString("stagingHost", stagingHost.getText().toString());
		editor.putString("stagingPort", stagingPort.getText().toString()); 
		editor.putString("apiVersion", apiVersion.getText().toString()); 
		editor.putBoolean("stagingEnabled", stagingEnabled.isChecked());

		// commit writes synchronously, so the values reach disk before restartApp ends the
		// process.
		editor.commit();

		restartApp();
	}
}
