// Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging-display),
// which the registry does not serve. There are no in-app campaigns here, so a triggered event
// shows nothing; the suppression flag is kept.
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {

    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    private boolean messagesSuppressed;

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void triggerEvent(String eventName) {
    }

    public void setMessagesSuppressed(Boolean suppressed) {
        messagesSuppressed = suppressed;
    }
}
