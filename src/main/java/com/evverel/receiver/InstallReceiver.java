/*
 * Pulls an invite token out of an install broadcast's referrer extra and, when one is found,
 * stores it in the LocalStorage fetched from Koin.
 */
package com.evverel.receiver;

import org.koin.java.KoinJavaComponent;

import com.evverel.storage.prefs.LocalStorage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evverel.util.log.Logger;

public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String inviteToken = inviteTokenFromIntent(intent);
		
		Logger.d("InstallReceiver", "Receved broadcast for installation with token " + inviteToken );
 
		if (!TextUtils.isEmpty(inviteToken)) {
			KoinJavaComponent.get(LocalStorage.class).setInstalledInviteToken(inviteToken);
		}
	}
	
	/**
	 * The referrer is read as an encoded query string, e.g. "utm_source=x&utm_content=abc" yields
	 * "abc". A missing referrer or a missing utm_content gives "", which onReceive then declines
	 * to store.
	 */
	String inviteTokenFromIntent(Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		
		if (TextUtils.isEmpty(referrer)) {
			return "";
		}
		
		Uri uriReferrer = new Uri.Builder().encodedQuery(referrer).build();
		
		String token = uriReferrer.getQueryParameter("utm_content");

		if (token == null) {
			return "";
		} else {
			return token;
		}
		
	}
}
