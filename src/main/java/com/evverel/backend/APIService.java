/*
 * Android service that owns one APICommunication and registers itself with EvverelApplication
 * while it is running. onBind returns null, so clients start it instead of binding to it.
 * START_STICKY asks the system to restart it after it is killed.
 */
package com.evverel.backend;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evverel.core.initialization.EvverelApplication;
import com.evverel.util.log.Logger;

public class APIService extends Service {

	private final static String TAG = "APIService";
	
	
	public APICommunication apiCommunication;
	

	@Override
	public IBinder onBind(Intent intent) { 
		Logger.d("APIService", "@bind:"+intent);		
		return null;
	}

	@Override
	public void onCreate() {
		Logger.d(TAG, "@create");		
		// enqueue depends on this field, so onCreate must have run before any request is queued.
		apiCommunication = new APICommunication(this, getApplicationContext());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.d(TAG, "@startCommand");		
		((EvverelApplication)getApplicationContext()).setAPIService(this);
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		Logger.d(TAG, "@destroy");		
		((EvverelApplication)getApplicationContext()).setAPIService(null);
	}

	public void enqueue(APIRequest apiRequest) {
		apiCommunication.enqueue(apiRequest);
	}

}
