/*
 * Supplies the notice level: a translucent black root, a black title on a white background, the
 * safety avatar, no subtitle and three active rows. Each row opens a page through OpenUrlAction.
 * The first row takes its URL from a string resource read through the stored context, and the
 * other two use fixed URLs. Each option call builds a new option object.
 */
package com.evverel.reporting.selfbullying;

import android.content.Context;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.OpenUrlAction;

class SelfBullyingNoticeConfiguration implements SelfBullyingConfiguration {

    private final Context context;

    SelfBullyingNoticeConfiguration(Context context) {
        this.context = context;
    }

    @Override
    public SelfBullyingOption option1() {
        // Reads the URL through the context the popup passed in, on every call, so the link
        // follows the current string resources.
        String redirectUrl = context.getString(R.string.preferenceCommunityGuidelinesRedirectUrl);
        return new SelfBullyingNoticeOption1(actionForLink(redirectUrl));
    }

    @Override
    public SelfBullyingOption option2() {
        return new SelfBullyingNoticeOption2(actionForLink("http://support.example/"));
    }

    @Override
    public SelfBullyingOption option3() {
        return new SelfBullyingNoticeOption3(actionForLink("http://safety.example/sometimes-person-hate/"));
    }

    private Action actionForLink(String linkUrl) {
        return new OpenUrlAction(linkUrl);
    }

    @Override
    public boolean showSubtitle() {
        return false;
    }

    @Override
    public int headerImage() {
        return R.drawable.ic_safety_notification_avatar;
    }

    @Override
    public int title() {
        return R.string.report_bullying_popup_title;
    }

    @Override
    public int titleTextColor() {
        return R.color.black;
    }

    @Override
    public int titleBackground() {
        return R.drawable.self_bullying_white_background;
    }

    @Override
    public int rootBackground() {
        return R.color.translucentBlack;
    }

}
