// Stand-in for twitter-core (com.twitter.sdk.android:twitter-core), which the registry does not serve.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
