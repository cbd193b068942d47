// Stand-in for the Pushwoosh SDK 5.x/6.x API (com.pushwoosh); the registry serves only 4.x, which lacks it.
// The hook an app subclasses to see pushes as they arrive and are opened; none arrives here.
package com.pushwoosh.notification;

public class NotificationServiceExtension {

    /** True when the app has handled the message itself and no notification is to be shown. */
    protected boolean onMessageReceived(PushMessage message) {
        return false;
    }

    protected void onMessageOpened(PushMessage message) {
    }
}
