/*
 * Shares one answer: the link combines the user id and the question id. Each network share sends a
 * ShareItemRequest for the question with exactly one of the three service flags set, and the
 * result is reported through the base class callback.
 */
package com.evverel.custom.slidingPanel;

import android.content.Context;

import com.evverel.models.ResponseOk;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.ShareItemRequest;

import java.util.Locale;

public class ItemShareConfiguration extends BaseShareConfiguration {

    public ItemShareConfiguration(Context context, String userId, String questionId) {
        super(context, userId, questionId);
    }

    @Override
    public void facebookShare() {
        performShare(true, false, false);
    }

    @Override
    public void twitterShare() {
        performShare(false, true, false);

    }

    @Override
    public void vkShare() {
        performShare(false, false, true);
    }

    @Override
    public String createLink() {
        // Locale.US keeps the formatting independent of the device locale; both ids are inserted
        // as given, with no encoding.
        return String.format(Locale.US, "http://ask.fm/%s/answer/%s", mUserId, mQuestionId);
    }

    private void performShare(boolean facebook, boolean twitter, boolean vk) {
        Requestable<ResponseOk> request = new ShareItemRequest(mQuestionId, facebook, twitter, vk);
        NetworkActionMaker.MAKE.networkRequest(request, getShareCallback(getSharingOptionName(facebook, twitter, vk)));
    }

    private String getSharingOptionName(boolean facebook, boolean twitter, boolean vk) {
        // Facebook takes precedence over Twitter, and Twitter over VK; for example (false, true,
        // false) gives "Twitter", and all false gives an empty name, which no caller in this class
        // produces.
        return facebook ? "Facebook" : twitter ? "Twitter" : vk ? "VK" : "";
    }

    @Override
    String getShareTopicRequest() {
        return "share-topic";
    }

    @Override
    String getShareTopicSuccess() {
        return "share-topic-success";
    }

}
