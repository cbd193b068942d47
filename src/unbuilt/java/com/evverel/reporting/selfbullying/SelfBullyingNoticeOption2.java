/*
 * A visible row without the icon; the popup appends a help center link opening the safety center
 * URL resource, while the row opens its own passed action.
 */
package com.evverel.reporting.selfbullying;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.Action;

class SelfBullyingNoticeOption2 extends SelfBullyingOption {

    SelfBullyingNoticeOption2(Action action) {
        super(action);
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
