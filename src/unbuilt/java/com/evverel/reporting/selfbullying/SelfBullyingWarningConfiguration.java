/*
 * Supplies the warning level with the same three rows as the ban level: an empty action, a fixed
 * safety link and a hidden third row. It differs in styling, with the subtitle shown, the safety
 * avatar, a black title on the warning background and a translucent black root.
 */
package com.evverel.reporting.selfbullying;

import android.content.Context;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.EmptyClickAction;
import com.evverel.core.adapter.clickactions.OpenUrlAction;

class SelfBullyingWarningConfiguration implements SelfBullyingConfiguration {

    private final Context context;

    SelfBullyingWarningConfiguration(Context context) {
        this.context = context;
    }

    @Override
    public SelfBullyingOption option1() {
        // Tapping this row only presses back, since the popup calls onBackPressed after the empty
        // action.
        return new SelfBullyingDefaultOption1(new EmptyClickAction());
    }

    @Override
    public SelfBullyingOption option2() {
        return new SelfBullyingDefaultOption2(actionForLink("http://safety.example/sometimes-person-hate/"));
    }

    private Action actionForLink(String linkUrl) {
        return new OpenUrlAction(linkUrl);
    }

    @Override
    public SelfBullyingOption option3() {
        return new SelfBullyingEmptyOption();
    }

    @Override
    public boolean showSubtitle() {
        // The only level of the three that shows the subtitle view; the ban and notice levels
        // return false.
        return true;
    }

    @Override
    public int headerImage() {
        return R.drawable.ic_safety_notification_avatar;
    }

    @Override
    public int title() {
        return R.string.report_bullying_warning_popup_title;
    }

    @Override
    public int titleTextColor() {
        return R.color.black;
    }

    @Override
    public int titleBackground() {
        return R.drawable.self_bullying_warning_background;
    }

    @Override
    public int rootBackground() {
        return R.color.translucentBlack;
    }
}
