/*
 * Keeps the offset between the device clock and a server clock parsed from an HTTP Date header. It
 * uses that offset to turn the current time into server-adjusted Unix seconds. An empty header
 * leaves the offset unchanged. An unparsable header resets it to 0 and reports the exception to
 * Crashlytics.
 */
package com.evverel.advertisements.free;

import android.text.TextUtils;

import com.evverel.core.initialization.EvverelApplication;
import com.evverel.util.DateTimeUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * Tracks time difference between client and server.
 *
 */
public class TimeDiff {

    private long timeDiff;

    public long getAdjustedTimestamp() {
        // Example: a device 5,000 ms ahead stores 5000, which is subtracted before dividing down
        // to seconds.
        return (System.currentTimeMillis() - timeDiff) / 1000L;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public void setTimeDiffFromDate(final String dateHeader) {
        if (!TextUtils.isEmpty(dateHeader)) {
            try {
                final Date serverDate = DateTimeUtils.parseHeaderDate(dateHeader);
                timeDiff = getCurrentTime() - serverDate.getTime();
            } catch (ParseException e) {
                timeDiff = 0;
                EvverelApplication.getApplicationComponent().crashlytics().logException(new Exception(
                        "Can't parse date", e));
            }
        }
    }
}
