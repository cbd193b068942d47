/*
 * Always-active option without an icon that passes its click action to SelfBullyingOption and is
 * labelled by the report_bullying_popup_advice string resource.
 */
package com.evverel.features.reporting.selfbullying;

import com.evverel.R;
import com.evverel.core.clickactions.Action;

class SelfBullyingNoticeOption2 extends SelfBullyingOption {
    SelfBullyingNoticeOption2(Action clickAction) {
        super(clickAction);
    }

    @Override
    public int actionText() {
        return R.string.report_bullying_popup_advice;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean showIcon() {
        return false;
    }
}
