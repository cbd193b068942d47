/*
 * A visible row with the icon shown, whose text is report_reach_help_suggestion; that id matches
 * no case in the popup's generateActionText, so it is shown as plain text.
 */
package com.evverel.reporting.selfbullying;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.Action;

class SelfBullyingDefaultOption1 extends SelfBullyingOption {

    SelfBullyingDefaultOption1(Action action) {
        super(action);
    }

    @Override
    public int actionText() {
        return R.string.report_reach_help_suggestion;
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
