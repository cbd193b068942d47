/*
 * A visible row with the icon, using report_seek_help_question, which the popup expands into a
 * sentence whose inline link opens the safety center URL resource.
 */
package com.evverel.reporting.selfbullying;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.Action;

class SelfBullyingDefaultOption2 extends SelfBullyingOption {

    SelfBullyingDefaultOption2(Action action) {
        super(action);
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
