// Stand-in for twitter-core (com.twitter.sdk.android:twitter-core), which the registry does not serve.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
