/*
 * Supplies the look and rows of the popup for the ban level: a black root, a white title on its
 * own background, the ban icon and no subtitle. The first row runs an empty click action. The
 * second opens a fixed safety page. The third is the inactive empty option, so the popup hides it.
 * Each option call builds a new option object.
 */
package com.evverel.reporting.selfbullying;

import android.content.Context;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.EmptyClickAction;
import com.evverel.core.adapter.clickactions.OpenUrlAction;

class SelfBullyingBanConfiguration implements SelfBullyingConfiguration {

    private final Context context;

    SelfBullyingBanConfiguration(Context context) {
        this.context = context;
    }

    @Override
    public SelfBullyingOption option1() {
        // Tapping this row does nothing except press back, because the popup calls onBackPressed
        // after running any action.
        return new SelfBullyingDefaultOption1(new EmptyClickAction());
    }

    @Override
    public SelfBullyingOption option2() {
        return new SelfBullyingDefaultOption2(actionForLink("http://safety.example/sometimes-person-hate/"));
    }

    /**
     * Wraps the URL in an OpenUrlAction, which the popup runs against its activity when the row is
     * tapped.
     */
    private Action actionForLink(String linkUrl) {
        return new OpenUrlAction(linkUrl);
    }

    @Override
    public SelfBullyingOption option3() {
        return new SelfBullyingEmptyOption();
    }

    @Override
    public boolean showSubtitle() {
        return false;
    }

    @Override
    public int headerImage() {
        return R.drawable.self_bullying_ban_icon;
    }

    @Override
    public int title() {
        return R.string.report_bullying_terminated_popup_title;
    }

    @Override
    public int titleTextColor() {
        return R.color.white;
    }

    @Override
    public int titleBackground() {
        return R.drawable.self_bullying_ban_background;
    }

    @Override
    public int rootBackground() {
        return R.color.black;
    }

}
