// Stand-in for the Pushwoosh SDK 5.x/6.x API (com.pushwoosh); the registry serves only 4.x, which lacks it.
// A push message's fields, read from the push payload's extras.
package com.pushwoosh.notification;

import android.os.Bundle;

public class PushMessage {

    private final Bundle extras;

    public PushMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getHeader() {
        return extras.getString("header");
    }

    public String getMessage() {
        return extras.getString("message");
    }

    public String getCustomData() {
        return extras.getString("customData");
    }

    public String getBigPictureUrl() {
        return extras.getString("bigPictureUrl");
    }

    public String getSound() {
        return extras.getString("sound");
    }

    public int getPriority() {
        return extras.getInt("priority");
    }

    public boolean getVibration() {
        return extras.getBoolean("vibration");
    }

    /** The LED colour, or null for none. */
    public Integer getLed() {
        return extras.containsKey("led") ? extras.getInt("led") : null;
    }

    public int getLedOnMS() {
        return extras.getInt("ledOnMS");
    }

    public int getLedOffMS() {
        return extras.getInt("ledOffMS");
    }
}
