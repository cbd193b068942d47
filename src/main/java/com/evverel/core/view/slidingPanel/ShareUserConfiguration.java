/*
 * Shares a user profile. Facebook and VK ask ShareHelper for a profile link, and Twitter posts
 * through a profile request whose result is toasted. Links are built from the configured base URLs
 * with the user id.
 */
package com.evverel.core.view.slidingPanel;

import android.content.Context;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.features.social.SocialNetwork;
import com.evverel.features.social.share.ShareHelper;
import com.evverel.features.social.share.ShareItemType;
import com.evverel.network.request.social.TwitterShareProfileRequest;
import com.evverel.util.log.Logger;

import java.util.Locale;

public class ShareUserConfiguration extends BaseShareConfiguration {

    private final String USER_LINK_SCHEMA = AppConfiguration.instance().getBaseAFOneLinkUrl() + "?profile=%s" + "&utm_source=%s&utm_medium=android";
    private final String USER_COPY_LINK_SCHEMA = AppConfiguration.instance().getBaseCopyLinkUrl() + "%s";

    public ShareUserConfiguration(final Context context, final String userId) {
        // A profile has no question, so the question id is an empty string.
        super(context, userId, "");
    }

    @Override
    public void facebookShare() {
        ShareHelper.requestShareLinkForType(SocialNetwork.FACEBOOK, ShareItemType.PROFILE, "");
    }

    @Override
    public void twitterShare() {
        new TwitterShareProfileRequest(getShareCallback()).execute();
    }

    @Override
    public void vkShare() {
        Logger.d("VKSharingLog", "ShareUserConfiguration.vkShare()");
        ShareHelper.requestShareLinkForType(SocialNetwork.VK, ShareItemType.PROFILE, "");
    }

    @Override
    public String createLink() {
        return String.format(Locale.US, USER_COPY_LINK_SCHEMA, userId);
    }

    /**
     * Fills the profile id and utm source into the one-link URL: userId "u1" with source "x" gives
     * base?profile=u1&utm_source=x&utm_medium=android. The no-argument createLink used for copying
     * only appends the user id.
     */
    public String createLink(String utmSource) {
        return String.format(Locale.US, USER_LINK_SCHEMA, userId, utmSource);
    }

}
