// Stand-in for twitter-core (com.twitter.sdk.android:twitter-core), which the registry does not serve.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
