// Stand-in for the Pushwoosh SDK 5.x/6.x API (com.pushwoosh); the registry serves only 4.x, which lacks it.
// In-app events and the user id are not sent: the service can't be reached.
package com.pushwoosh.inapp;

import com.pushwoosh.tags.TagsBundle;

public class PushwooshInApp {

    private static final PushwooshInApp instance = new PushwooshInApp();

    private PushwooshInApp() {
    }

    public static PushwooshInApp getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
    }

    public void postEvent(String event, TagsBundle attributes) {
    }
}
