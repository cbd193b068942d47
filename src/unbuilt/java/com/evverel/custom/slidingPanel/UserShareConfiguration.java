/*
 * Shares a user's profile: the link holds only the user name. Each network share sends a
 * ShareProfileRequest naming the target service and passes the service name to the base callback
 * for the success event.
 */
package com.evverel.custom.slidingPanel;

import android.content.Context;

import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.ShareProfileRequest;

import java.util.Locale;

public class UserShareConfiguration extends BaseShareConfiguration {

    public UserShareConfiguration(Context context, String username) {
        // A profile has no question, so the question id is an empty string, which nothing in this
        // class or its base class reads.
        super(context, username, "");
    }

    @Override
    public void facebookShare() {
        NetworkActionMaker.MAKE.networkRequest(new ShareProfileRequest(ShareProfileRequest.ShareTo.FACEBOOK), getShareCallback("Facebook"));
    }

    @Override
    public void twitterShare() {
        NetworkActionMaker.MAKE.networkRequest(new ShareProfileRequest(ShareProfileRequest.ShareTo.TWITTER), getShareCallback("Twitter"));
    }

    @Override
    public void vkShare() {
        NetworkActionMaker.MAKE.networkRequest(new ShareProfileRequest(ShareProfileRequest.ShareTo.VK), getShareCallback("VK"));
    }

    @Override
    public String createLink() {
        return String.format(Locale.US, "http://ask.fm/%s", mUserId);
    }

    @Override
    String getShareTopicRequest() {
        return "share-user";
    }

    @Override
    String getShareTopicSuccess() {
        return "share-user-success";
    }

}
