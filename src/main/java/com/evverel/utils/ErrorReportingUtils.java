/*
 * Reports a failed UI action to Crashlytics as a non-fatal exception. Each given string and the
 * activity's state are logged first, so the report sent by logException carries them.
 */
package com.evverel.utils;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;

public class ErrorReportingUtils {

    public static void logFailedAction(final Activity activity, final String... objectsToShow) {

        // The varargs array is null only when a caller passes a null array explicitly; a null
        // element is logged as "null".
        if (objectsToShow != null) {
            for (String object : objectsToShow) {
                Crashlytics.log("object to show: " + object);
            }
        }

        String getActivityMessage = "getActivity: ";
        if (activity == null) {
            getActivityMessage += "activity is null";
        } else {
            getActivityMessage += "isFinishing: " + activity.isFinishing();
        }

        Crashlytics.log(getActivityMessage);

        Crashlytics.logException(new Exception("Failed action"));
    }

}
