// Stand-in for twitter-core (com.twitter.sdk.android:twitter-core), which the registry does not serve.
// There is no Twitter service here, so there is nothing to set up; sign-in fails (see
// identity.TwitterAuthClient).
package com.twitter.sdk.android.core;

public class Twitter {

    public static void initialize(TwitterConfig twitterConfig) {
    }
}
