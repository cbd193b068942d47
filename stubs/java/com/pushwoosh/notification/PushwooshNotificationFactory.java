// Stand-in for the Pushwoosh SDK 5.x/6.x API (com.pushwoosh); the registry serves only 4.x, which lacks it.
// The base of an app's notification factory: the LED, sound, vibration and auto-cancel set on a built
// notification. No push arrives here, so the SDK never gives it a context nor asks it for a notification.
package com.pushwoosh.notification;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

public abstract class PushwooshNotificationFactory {

    private Context applicationContext;

    public abstract Notification onGenerateNotification(PushMessage pushMessage);

    public final Context getApplicationContext() {
        return applicationContext;
    }

    public final void addLED(Notification notification, Integer color, int ledOnMS, int ledOffMS) {
        if (color != null) {
            notification.ledARGB = color;
            notification.ledOnMS = ledOnMS;
            notification.ledOffMS = ledOffMS;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
    }

    public final void addSound(Notification notification, String sound) {
        if (sound != null && !sound.isEmpty()) {
            notification.sound = Uri.parse(sound);
        }
    }

    public final void addVibration(Notification notification, boolean vibration) {
        if (vibration) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
    }

    public final void addCancel(Notification notification) {
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }
}
