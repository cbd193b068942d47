/*
 * A visible row without the icon; the popup fills its text with a safety link and a trailing
 * period, and that link opens the safety center URL resource.
 */
package com.evverel.reporting.selfbullying;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.Action;

class SelfBullyingNoticeOption3 extends SelfBullyingOption {

    SelfBullyingNoticeOption3(Action action) {
        super(action);
    }

    @Override
    public int actionText() {
        return R.string.report_bullying_popup_safety_title_text;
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
