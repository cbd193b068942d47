/*
 * Entry screen with three buttons. Registration and sign-in each open their own screen and finish
 * this one, so going back does not return here. The language button opens a chooser dialog, and
 * its callback reports the choice and relaunches this activity.
 */
package com.evverel.activity;
import com.evverel.features.login.LoginActivity;
import com.evverel.features.signup.RegisterActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.features.language.LanguageChooserDialog;

public class EvverelActivity extends Activity implements View.OnClickListener, LanguageChooserDialog.OnLanguageSelectedListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
	}

	private void loadLayout() {
		setContentView(R.layout.activity_evverel);
		findViewById(R.id.buttonRegisterFacebook).setOnClickListener(this);
		findViewById(R.id.buttonSingIn).setOnClickListener(this);
		findViewById(R.id.buttonChangeLanguage).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Views are matched by resource id, and a click from any other view does nothing.
		switch (view.getId()) {
			case R.id.buttonRegisterFacebook:
				openCreateAccount();
				break;

			case R.id.buttonSingIn:
				openLogin();
				break;

			case R.id.buttonChangeLanguage:
				changeLanguage();
				break;
		}
	}

	private void openCreateAccount() {
		startActivity(new Intent(this, RegisterActivity.class));
		finish();
	}

	private void openLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	private void changeLanguage() {
		LanguageChooserDialog dialog = LanguageChooserDialog.newInstance()
				.withListener(this);
		dialog.show(getFragmentManager(), "EvverelActivity");
	}

	@Override
	public void onLanguageSelected(String tag, String language) {
		// Shows the tag argument, not the language argument, before restarting.
		Toast.makeText(this, tag, Toast.LENGTH_SHORT).show();
		performRestart();
	}

	private void performRestart() {
		// Starting a fresh instance and finishing this one rebuilds the layout, with a fade in
		// place of the default transition.
		startActivity(new Intent(this, EvverelActivity.class));
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		finish();
	}
}
