/*
 * Supplies the warning variant of the self-bullying popup, the only one of the three
 * configurations that shows the subtitle. Like the notice, it uses the translucent black
 * background and the safety avatar, but with a warning title in black on the warning title
 * background. The first option uses an EmptyClickActionContext action, the second opens a fixed
 * safety page, and the third is a SelfBullyingEmptyOption. Each option method builds a new object
 * on every call.
 */
package com.evverel.features.reporting.selfbullying;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evverel.R;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.EmptyClickActionContext;
import com.evverel.core.clickactions.OpenUrlAction;

class SelfBullyingWarningConfiguration implements SelfBullyingConfiguration {
    private final Context context;

    SelfBullyingWarningConfiguration(Context context) {
        this.context = context;
    }

    @Override
    public SelfBullyingOption option1() {
        return new SelfBullyingDefaultOption1(new EmptyClickActionContext());
    }

    @Override
    public SelfBullyingOption option2() {
        return new SelfBullyingDefaultOption2(actionForLink("http://safety.reportapp.example/sometimes-person-hate/"));
    }

    /**
     * Wraps a URL in an OpenUrlAction so the option classes receive an Action rather than a raw
     * string.
     */
    private Action actionForLink(String linkUrl) {
        return new OpenUrlAction(linkUrl);
    }

    @Override
    public SelfBullyingOption option3() {
        return new SelfBullyingEmptyOption();
    }

    @Override
    @DrawableRes
    public int headerImage() {
        return R.drawable.ic_safety_notification_avatar;
    }

    @Override
    @ColorRes
    public int rootBackground() {
        return R.color.translucentBlack;
    }

    @Override
    public boolean showSubtitle() {
        return true;
    }

    @Override
    @StringRes
    public int title() {
        return R.string.report_bullying_warning_popup_title;
    }

    @Override
    @DrawableRes
    public int titleBackground() {
        return R.drawable.self_bullying_warning_background;
    }

    @Override
    @ColorRes
    public int titleTextColor() {
        return R.color.black;
    }
}
