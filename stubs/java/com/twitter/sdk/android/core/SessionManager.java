// Stand-in for twitter-core (com.twitter.sdk.android:twitter-core), which the registry does not serve.
// No session is ever opened here, so there is none to clear.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    public void clearActiveSession() {
    }
}
