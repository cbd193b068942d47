/*
 * Same as SelfBullyingDefaultOption1 except for its label: it passes its click action to
 * SelfBullyingOption and is always active with an icon, labelled by report_seek_help_question.
 */
package com.evverel.features.reporting.selfbullying;

import com.evverel.R;
import com.evverel.core.clickactions.Action;

class SelfBullyingDefaultOption2 extends SelfBullyingOption {
    SelfBullyingDefaultOption2(Action clickAction) {
        super(clickAction);
    }

    @Override
    public int actionText() {
        return R.string.report_seek_help_question;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean showIcon() {
        return true;
    }
}
