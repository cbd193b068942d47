/*
 * Acts as a startup gate: it waits for connectivity, then after a one-second delay decides which
 * screen comes next. A connectivity receiver is registered in onStart and removed in onStop. Each
 * network-available callback reschedules the delayed check. With no stored access token it
 * requests one using the device id, saves it on success, and opens EvverelActivity either way.
 * With a token, it opens MainActivity for a logged-in user and EvverelActivity otherwise.
 */
package com.evverel.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.model.RequestParam;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.network.utils.RequestParamBuilder;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.receiver.NetworkUpdateReceiver;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;
import com.evverel.core.maincontainer.MainActivity;

public class SplashActivity extends Activity implements NetworkActionCallback<LoginResponse>, NetworkUpdateReceiver.NetworkUpdateCallback {

	/**
	 * Milliseconds between the latest network-available callback and the token check.
	 */
	static final long SPLASH_MIN_DURATION = 1000;

	private TextView mErrorLabel;
	private NetworkUpdateReceiver mNetworkUpdateReceiver;
	/**
	 * Created while the activity is built on the main thread, so posted runnables run there.
	 */
	private final Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
	}

	private void loadLayout() {
		setContentView(R.layout.activity_splash);
		mErrorLabel = (TextView) findViewById(R.id.textViewErrorLabel);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mNetworkUpdateReceiver = new NetworkUpdateReceiver().withCallback(this);
		// Registered here and unregistered in onStop, so callbacks arrive only while the activity
		// is started.
		registerReceiver(mNetworkUpdateReceiver, getNetworkChangesIntentFilter());
	}

	@Override
	protected void onResume() {
		super.onResume();
		performStartupCheck();
	}

	private void performStartupCheck() {
		// Offline only shows the error label; leaving the splash waits for a network-available
		// callback.
		if (!NetworkUtil.hasInternetAccess(this)) {
			mErrorLabel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels a pending check so a stopped splash never navigates.
		mHandler.removeCallbacksAndMessages(null);
		if (mNetworkUpdateReceiver != null) {
			unregisterReceiver(mNetworkUpdateReceiver);
		}
	}

	private IntentFilter getNetworkChangesIntentFilter() {
		return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	}

	@Override
	public void onNetworkAvailable() {
		// The error label is reused to show a loading message.
		mErrorLabel.setText(getString(R.string.misc_messages_loading));
		triggerAccessTokenLoading();
	}

	private void triggerAccessTokenLoading() {
		// Each connectivity broadcast replaces any pending check, so only the latest one runs.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				obtainAccessTokenIfRequired();			
			}
		}, SPLASH_MIN_DURATION);
	}

	private void obtainAccessTokenIfRequired() {
		// A null or empty token leads to a token request; any stored token skips it.
		if (TextUtils.isEmpty(KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getAccessToken())) {
			RequestParam[] params = new RequestParamBuilder().deviceId().build();
			NetworkActionMaker.MAKE.networkRequest(this, RequestDefinition.TOKEN, this, LoginResponse.class, params);
		} else if (KoinJavaComponent.<LocalStorage>get(LocalStorage.class).isUserLoggedIn()) {
			proceedTo(MainActivity.class);
		} else {
			proceedTo(EvverelActivity.class);
		}
	}

	private void proceedTo(final Class<?> activity) {
		// Navigation is posted to the UI thread, so it works whether called from the handler or
		// the network callback.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, activity));
				// Finishing the splash keeps it out of the back stack.
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				finish();
			}
		});
	}

	@Override
	public void onNetworkActionDone(ResponseWrapper<LoginResponse> wrapper) {
		if (wrapper.getData().getError() == null) {
			KoinJavaComponent.<LocalStorage>get(LocalStorage.class).setAccessToken(wrapper.getData().getAccessToken());
		}
		// Even when the token request fails and nothing is stored, the flow still continues to
		// EvverelActivity.
		proceedTo(EvverelActivity.class);
	}

}
