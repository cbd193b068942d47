/*
 * Finds the device year class off the main thread, reusing the stored value unless it is -1, and
 * writes the result back to preferences on the main thread.
 */
package com.evverel.advertisements;

import android.content.Context;
import android.os.AsyncTask;

import com.evverel.util.AppPreferences;
import com.facebook.device.yearclass.YearClass;

public class DeviceCategoryTask extends AsyncTask<Void, Void, Integer> {

    private Context context;
    private AppPreferences preferences;

    public DeviceCategoryTask(AppPreferences preferences, Context context) {
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int deviceYearClass = preferences.getDeviceYearClass();
        if (deviceYearClass == -1) {
            deviceYearClass = YearClass.get(context.getApplicationContext());
        }

        return deviceYearClass;
    }

    @Override
    protected void onPostExecute(Integer deviceYearClass) {
        // Runs even when the value came from preferences, so in that case it rewrites the same
        // number.
        preferences.setDeviceYearClass(deviceYearClass);
    }
}
